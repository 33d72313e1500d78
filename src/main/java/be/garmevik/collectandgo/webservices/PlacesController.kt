/*
 * Fetches pickup points and validates a chosen pickup point, day and handover window against the
 * web service, reporting the result through callbacks the caller supplies. searchPlacesDefault
 * steps down from a location search to a fallback list, and then to an empty list. checkValidation
 * decides which flag to pass to the caller's callbacks. For an amended order whose window fails
 * isAortAvailable, it asks the user to confirm first. It then hands off to validateHopHow, which
 * sends the request on a background coroutine and picks a callback from the response, reading the
 * amend flag and cart from the global session.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.RelaunchActivity
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.cart.hasItems
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import be.garmevik.collectandgo.model.handoverwindows.TimeSlotBody
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.pickuppoints.PickupPoint
import be.garmevik.collectandgo.model.validation.ValidationResponse
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.wcsUnauthenticatedService
import com.talvino.framework.busmodule.Bus
import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PlacesController {
    suspend fun searchPlacesDefault(fallback: () -> Unit = {}): List<PickupPoint> {
        return try {
            // The search uses fixed coordinates and a radius of 300 rather than any caller input;
            // any exception moves on to the fallback list.
            wcsUnauthenticatedService.searchPlaces(50.85045, 4.34878, 300)
        } catch (e: Exception) {
            e.logException()
            // fallback runs on the caller's coroutine before the second request, so the caller is
            // told even if the fallback list then loads.
            fallback.invoke()

            try {
                wcsUnauthenticatedService.getFallbackHops().fallbackHops
            } catch (ex: Exception) {
                ex.logException()
                // Both requests failed, so callers get an empty list instead of an exception.
                emptyList()
            }
        }
    }
    fun checkValidation(
        selectedDay: HandoverDate, pickupPointId: String, selectedTimeslot: HandoverWindow,
        shops: List<Shop> = emptyList(), isSelectedHop: Boolean = false,
        cancelOrderResponse: () -> Unit = {}, emptyBasketResponse: () -> Unit = {},
        productNotInRangeResponse: (ValidationResponse, Boolean) -> Unit, validHopHow: (Boolean) -> Unit = {}, error: () -> Unit
    ) {
        // When the window passes isAortAvailable, validation runs at once and the callbacks
        // receive false whatever isSelectedHop is.
        if (selectedTimeslot.isAortAvailable()) {
            PlacesController.validateHopHow(
                selectedDay, pickupPointId, selectedTimeslot, shops,
                cancelOrderResponse = { cancelOrderResponse() },
                emptyBasketResponse = { emptyBasketResponse() },
                productNotInRangeResponse = { response -> productNotInRangeResponse(response, false) },
                validHopHow = { validHopHow(false) },
                error = { error() })
        } else {
            // Only amended orders get a confirmation dialog; OK runs the same validation passing
            // isSelectedHop, while cancel posts RelaunchActivity on the Bus and fires no callback.
            if (session.isAmendOrder) {
                currentActivity()?.alertShow(
                    R.string.general_warning.getString(),
                    R.string.label_warning_handoverwindow_switch_amend_aort_message.getString(),
                    okClick = {
                        PlacesController.validateHopHow(
                            selectedDay, pickupPointId, selectedTimeslot, shops,
                            cancelOrderResponse = { cancelOrderResponse() },
                            emptyBasketResponse = { emptyBasketResponse() },
                            productNotInRangeResponse = { response -> productNotInRangeResponse(response, isSelectedHop) },
                            validHopHow = { validHopHow(isSelectedHop) },
                            error = { error() })
                    }, isError = true,
                    hasCancelBtn = true, cancelClick = { Bus.post(RelaunchActivity()) }

                )
            } else {
                // Non-amended orders validate directly and pass isSelectedHop.
                PlacesController.validateHopHow(
                    selectedDay, pickupPointId, selectedTimeslot, shops,
                    cancelOrderResponse = { cancelOrderResponse() },
                    emptyBasketResponse = { emptyBasketResponse() },
                    productNotInRangeResponse = { response -> productNotInRangeResponse(response, isSelectedHop) },
                    validHopHow = { validHopHow(isSelectedHop) },
                    error = { error() })
            }
        }
    }

    fun validateHopHow(
        selectedDay: HandoverDate, pickupPointId: String, selectedTimeslot: HandoverWindow,
        shops: List<Shop> = emptyList(), cancelOrderResponse: () -> Unit = {},
        emptyBasketResponse: () -> Unit = {}, productNotInRangeResponse: (ValidationResponse) -> Unit = {}, validHopHow: () -> Unit = {},
        error: () -> Unit = {}
    ) {
        // The request runs on the IO dispatcher; only the branches wrapped in
        // withContext(Dispatchers.Main) call back on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val validateHowRes = wcsAuthenticatedService.validateHow(
                    TimeSlotBody.create(pickupPointId, selectedDay, selectedTimeslot, shops)
                )
                // A null response counts as no cancellation and as empty lists, so it ends in
                // validHopHow.
                if (validateHowRes?.cancelOrder == true) {
                    withContext(Dispatchers.Main) {
                        // When the order would be cancelled, amended orders always get
                        // cancelOrderResponse. Otherwise, out-of-range products or lost promotions
                        // come before a non-empty cart, and only an empty cart reaches
                        // validHopHow. For example, a cart with items and a productsNotInRange of
                        // size 2 calls productNotInRangeResponse, not emptyBasketResponse.
                        if (session.isAmendOrder)
                            cancelOrderResponse()
                        else if ((validateHowRes.productsNotInRange?.size ?: 0) > 0
                            || (validateHowRes.losingBasketPromotions?.size ?: 0) > 0
                        )
                            withContext(Dispatchers.Main) { productNotInRangeResponse(validateHowRes) }
                        else if (session.cart?.hasItems == true)
                            emptyBasketResponse()
                        else
                            validHopHow()
                    }
                } else
                    if ((validateHowRes?.productsNotInRange?.size ?: 0) > 0
                        || (validateHowRes?.losingBasketPromotions?.size ?: 0) > 0
                    )
                        // Without cancellation, any out-of-range product or lost promotion goes to
                        // productNotInRangeResponse on Main; otherwise validHopHow is called on
                        // the IO thread.
                        withContext(Dispatchers.Main) { validateHowRes?.let { productNotInRangeResponse(it) } }
                    else
                        validHopHow()
            } catch (e: Exception) {
                // Exceptions from the request or from any callback inside the try are logged and
                // reported through error, which runs on the IO dispatcher.
                e.logException()
                error()
            }
        }
    }
}

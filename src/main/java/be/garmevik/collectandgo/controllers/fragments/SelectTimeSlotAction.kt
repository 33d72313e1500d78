/*
 * Runs the timeslot selection call for a pickup point and turns its stock report into one outcome.
 * That outcome is a partial-stock alert, an out-of-stock alert, a repeat selection with
 * removeOutOfStock set, or, when nothing is missing, an optional order confirmation followed by a
 * basket reload and a spinner hide. Work after the call switches to the main dispatcher, where
 * session analytics and the alert clock are updated. Any exception hides the spinner and is logged
 * instead of being rethrown.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.controllers.activities.OtherReservation
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.cart.ConfirmOrderBody
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import be.garmevik.collectandgo.model.handoverwindows.TimeSlotBody
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.orders.OrderExtendAttribute
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.wcsAuthenticatedService
import com.dalreza.framework.extensions.toStringWith
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Selects a pickup timeslot, then either warns about stock, retries with the flag set, or confirms
 * and reloads the basket.
 */
class SelectTimeSlotAction(internal val fragment: HandOverWindowFragment,
                           private val pickupPointId: String,

                           private val selectedDay: HandoverDate,
                           private val selectedTimeslot: HandoverWindow,
                           private val removeOutOfStock: Boolean,
                           private val checkout: Boolean) {

    /**
     * Suspends on the network call, so the caller must be in a coroutine; failures never reach the
     * caller.
     */
    suspend operator fun invoke() {
        try {
            // fragment.shops is read at call time, so the request carries the shops the fragment
            // holds at that moment.
            val response = wcsAuthenticatedService.selectTimeSlot(
                    TimeSlotBody.create(pickupPointId, selectedDay, selectedTimeslot, fragment.shops), removeOutOfStock)
            // Only the first selling parameter is read; first() throws on an empty list, which
            // lands in the catch below. A null minimum is stored as 0.
            prefs.minAmountDelivery = selectedTimeslot.windowSellingParameters.first().minimumOrderValue
                    ?: 0f

            // Names of products with zero available quantity; null when the response or its DTO
            // list is null.
            val productNotInStockNamesByName = response?.productsNotInStockDTOs?.filter {
                // Example: DTOs with available quantities 0, 3 and 0 give the names of the first
                // and third only.
                it.availableQuantity == 0
            }?.map { productDTOFunc-> productDTOFunc.name }
            // Kept separately because the retry branch checks whether either list came back at
            // all, even empty.
            val productsNotInStock = response?.productsNotInStock
            // The DTO-derived names take precedence; the plain productsNotInStock list is only the
            // fallback.
            val names = productNotInStockNamesByName ?: productsNotInStock ?: listOf()
            // Partly available means 0 < available < desired, e.g. 2 of 5 wanted; fully missing
            // items are excluded here.
            val productsPartialInStock = response?.productsNotInStockDTOs?.filter {
                it.availableQuantity < it.desiredQuantity && it.availableQuantity != 0
            } ?: listOf()

            // The outcome branches touch the fragment's views and dialogs, so everything below
            // runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                // Partial stock is reported before missing stock, so only one alert is shown per
                // call.
                if (productsPartialInStock.isNotEmpty()) {
                    fragment.showAlertProductsPartialInStock(productsPartialInStock, pickupPointId, selectedDay, selectedTimeslot)
                } else if (names.isNotEmpty()) {
                    // Example: DTOs with nothing partly available but two zero-stock items reach
                    // this alert with those two names.
                    fragment.showAlertProductsNotInStock(names, pickupPointId, selectedDay, selectedTimeslot)
                } else if (!removeOutOfStock && (productsNotInStock != null || productNotInStockNamesByName != null)) {
                    // Stock info came back without anything to show: reselect the timeslot with the flag set
                    fragment.selectTimeSlot(selectedDay, pickupPointId, selectedTimeslot, true, checkout = checkout)
                } else {
                    // Confirmation runs only on checkout; otherwise the slot change just reloads
                    // the basket.
                    if (checkout) {
                        // Every OtherReservation value is sent as a lowercase name mapped to
                        // "false".
                        val attributes = OtherReservation.values().map { it.name.lowercase(Locale.getDefault()) to "false" }.map {
                            OrderExtendAttribute(it.first, it.second)
                        }.toList()
                        // Confirmation is skipped when there is no cart or no order id.
                        session.cartBasketModel?.orderId?.let { wcsAuthenticatedService.confirmOrder(ConfirmOrderBody(it, attributes)) }
                    }

                    // Runs after any confirmation call has returned, so the reload follows it.
                    BasketControllerSync.loadBasketContextData(false, null, false, true)
                    withContext(Dispatchers.Main) {
                        fragment.spinner.hide(TimeSlotListRefresher(this@SelectTimeSlotAction))
                    }
                }
                // Analytics and the clock reset run on every branch, including the retry and the
                // alerts.
                SessionAnalytics.handoverWindowDate = selectedDay.date.toStringWith("yyyy-MM-dd")
                SessionAnalytics.handoverWindowHoure = selectedTimeslot.getFullTime()
                CogoAnalytics.trackEvent(Event.TIMESLOT_SELECT)
                clock.resetAlertFlagsAndTimer()
            }

        } catch (e: Exception) {
            // This path hides the spinner without a refresher; exceptions thrown inside the
            // main-thread block also end here.
            fragment.spinner.hide()
            e.logException()
        }
    }

}

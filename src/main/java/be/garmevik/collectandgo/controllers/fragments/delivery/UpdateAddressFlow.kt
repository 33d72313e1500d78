/*
 * Checks whether moving a home delivery to a new address fits the branch's earliest handover slot.
 * It fetches the branch's handover windows, takes the first window of the first listed day and
 * passes it with the branch id to PlacesController.checkValidation. That call's callbacks lead to
 * addressFlowAction2, addressFlowAction1, the products-not-in-range screen or a direct address
 * update. The spinner is dismissed when there is no window or when any exception occurs.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import android.content.Intent
import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.controllers.activities.ProductsNotInRangeActivity
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.webservices.PlacesController
import java.util.Calendar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun AddZipCodeFragment.runUpdateAddressFlow(selectedBranchId: String) {
    try {
        // Holds the current date plus one day and is used only when the first listed day has no
        // date.
        val today = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val wcsUnauthenticatedService = CogoApplication.wcsUnauthenticatedService
        val handoverWindows = wcsUnauthenticatedService.getWindows(selectedBranchId)
        val firstHandoverWindowDay = handoverWindows.handoverWindowDates.firstOrNull()
        val firstHandoverWindow = firstHandoverWindowDay?.handoverWindows?.firstOrNull()
        val handoverDate = (firstHandoverWindowDay?.handoverDate)?.date ?: today.time

        // With no window to validate against, only the spinner is dismissed and no update is made.
        if (firstHandoverWindow == null) {
            spinner.dismiss()
        } else {
            PlacesController.checkValidation(
                handoverDate = HandoverDate(handoverDate),
                handoverPointId = selectedBranchId,
                handoverWindow = firstHandoverWindow,
                shops = listOf(Shop.Garmevik),
                isAddressChange = true,
                successAction = { addressFlowAction2() },
                failAction = { },
                productsNotInRange = { validationResponse, _ ->
                    if (validationResponse.hasNotInRangeProducts()) {
                        // Keeps items whose isLiveStock is exactly false, so null counts as live
                        // stock, and passes on their order item ids.
                        val notInRangeProducts = validationResponse.productsNotInRange?.filter { it.isLiveStock == false }?.map { it.orderItemId }
                        val missingProductsIntent = Intent(requireActivity(), ProductsNotInRangeActivity::class.java)
                        missingProductsIntent.putExtra("missing_products", notInRangeProducts?.toTypedArray())
                        missingProductsIntent.putExtra("handoverpoint_branchID", selectedBranchId)
                        // The result comes back through AddZipCodeFragment.onActivityResult under
                        // PRODUCT_NOT_IN_RANGE.
                        startActivityForResult(missingProductsIntent, PRODUCT_NOT_IN_RANGE)
                    }
                },
                failWindowsAction = { dateChanged ->
                    GlobalScope.launch {
                        // The dateChanged flag is ignored and the address update goes ahead.
                        updateHomeDeliveryAddress()
                    }
                },
                addressUnavailable = { addressFlowAction1() },
            )
        }
    } catch (e: Exception) {
        // Any exception from fetching windows or from validation ends the flow here.
        spinner.dismiss()
        e.logException()
    }
}

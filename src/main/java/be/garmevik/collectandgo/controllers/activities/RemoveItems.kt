/*
 * Deletes each id in activity.missingOrderItemIds one call at a time, collecting the ids that fail
 * instead of stopping. Any failure is turned into an exception, so it shares one catch with
 * failures of the later reselection calls: that catch logs the error and reports it on the main
 * thread. On full success the amend validation flow only finishes. Otherwise the pickup point, the
 * optional timeslot, basket context data and the clock are refreshed before finishing.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.cart.DeleteOrderBody
import be.garmevik.collectandgo.model.handoverwindows.TimeSlotBody
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.webservices.BasketControllerSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Removes the order items that are not in range from the basket by calling the delete endpoint.
 * When all items are removed and this is not the amend validation flow,
 * the pickup point and the time slot from the intent are selected again.
 * */
internal suspend fun removeItems(activity: ProductsNotInRangeActivity) {
    // Ids whose delete call threw; if it is non-empty, the whole removal counts as failed.
    val itemsNotRemoved = mutableListOf<String>()
    activity.missingOrderItemIds.forEach {
        // One failing id does not stop the loop: with three ids where the second fails, all three
        // deletes are still attempted.
        try {
            wcsAuthenticatedService.deleteOrder(DeleteOrderBody(it))
            CogoAnalytics.deleteEvent()
        } catch (e: Exception) {
            e.logException()
            itemsNotRemoved.add(it)
        }
    }
    try {
        if (itemsNotRemoved.isEmpty()) {
            if (activity.amendValidationFlow) {
                withContext(Dispatchers.Main) { finishRemovingItems(activity) }
            } else {
                CogoAnalytics.trackEvent(Event.PICKUPPOINT_SELECT)
                // Home delivery goes through a separate service with a fixed handover service id;
                // otherwise the session catalog id is used.
                if (activity.homeDelivery) CogoApplication.wcsAuthenticatedServiceDemo.selectPickupPoint(
                    branchId = activity.hopId, handoverServiceId = "HOMEDELIVERYNEXTDAY"
                )
                else wcsAuthenticatedService.selectPickupPoint(session.catalogId, activity.hopId)
                val selectedTimeslotBody =
                    activity.intent.getParcelableExtra("selectedTimeslot") as TimeSlotBody?
                if (selectedTimeslotBody != null) {
                    wcsAuthenticatedService.selectTimeSlot(selectedTimeslotBody)
                    CogoAnalytics.trackEvent(Event.TIMESLOT_SELECT)
                }

                // update basket contextData
                BasketControllerSync.loadBasketContextData()

                clock.resetAlertFlagsAndTimer()
                withContext(Dispatchers.Main) { finishRemovingItems(activity) }
            }
        } else {
            // Lists the failed ids and routes this case into the shared error handling below.
            throw Exception("Not All Items were successfully removed: $itemsNotRemoved")
        }
        activity.spinner.hide()
    } catch (e: Exception) {
        e.logException()
        withContext(Dispatchers.Main) {
            reportRemoveItemsError(activity)
        }
    }
}

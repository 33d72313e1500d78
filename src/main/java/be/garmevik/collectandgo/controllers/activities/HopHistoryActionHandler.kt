/*
 * Removes a swiped entry from the pickup point history. The handler is invoked with a row's view
 * holder and calls wcsAuthenticatedService.deletePreviousShop on a background coroutine. Once the
 * deletion is confirmed, it switches to the main thread, tells the activity's adapter that the row
 * is gone and has the activity reload the history. A null branch id does nothing, and any
 * exception from the deletion or the UI update is swallowed.
 */
package be.garmevik.collectandgo.controllers.activities

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.handoverpoint.HopHistoryItemView
import be.garmevik.collectandgo.wcsAuthenticatedService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Handles a swiped pickup point history row; the holder passed in must be a HopHistoryItemView
 * or the cast throws.
 */
class HopHistoryActionHandler(private val activity: PickupPointSelectionActivity) : (RecyclerView.ViewHolder) -> Unit {
    override fun invoke(hopHistory: RecyclerView.ViewHolder) {
        val branchId = (hopHistory as HopHistoryItemView).branchId
        GlobalScope.launch {
            // Remove the branch from the user's pickup point history
            val hopNo = branchId ?: return@launch
            try {
                val deletePreviousShopResult = wcsAuthenticatedService.deletePreviousShop(hopNo)

                withContext(Dispatchers.Main) {
                    // When isDeleted is false, the list is left exactly as it was.
                    if (deletePreviousShopResult.isDeleted) {
                        // The position is null if the RecyclerView has no layout manager, and then
                        // no adapter notification is sent.
                        val index =
                            activity.findViewById<RecyclerView>(R.id.rv_suggestions).layoutManager?.getPosition(
                                hopHistory.itemView
                            )

                        if (index != null) {
                            activity.adapter?.run {
                                notifyItemRemoved(index)
                                // If the removed row was at position 1, the row that now sits at
                                // position 1 is redrawn as well.
                                if (index == 1)
                                    notifyItemChanged(1)
                            }
                        }


                        // Get new history
                        runBlocking {
                            // runBlocking holds the main thread during this 500 ms pause before
                            // showHistory runs.
                            delay(500)
                            activity.showHistory()

                        }
                    }
                }
            } catch (ex: Exception) {
                // Failures are ignored
            }
        }
    }
}

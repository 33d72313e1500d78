/*
 * Fetches the user's previous shops from the authenticated service, then on the main dispatcher
 * replaces the activity's list with a header and one clickable item per shop, and finally flags
 * that suggestions are shown. Each stage swallows its own exceptions: a failed fetch or list
 * update returns early, leaving the list and the flag untouched.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.handoverpoint.historyHopItem
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.model.pickuppoints.PickupPointHistory
import be.garmevik.collectandgo.wcsAuthenticatedService
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hideKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowHistoryTask(private val activity: PickupPointSelectionActivity) {
    suspend fun CoroutineScope.showHistory() {
        val history: PickupPointHistory = try {
            wcsAuthenticatedService.getPreviousShop()
        } catch (e: Exception) {
            return
        }
        try {
            withContext(Dispatchers.Main) {
                // If the adapter is null nothing is replaced, yet showSuggestions is still set
                // afterwards.
                activity.adapter?.replaceAll {
                    // The header is added only when there is at least one entry, so an empty
                    // history leaves an empty list.
                    if (history.historyList.isNotEmpty()) {
                        header {
                            title = getString(R.string.label_search_history_title)
                        }
                    }
                    
                    history.historyList.forEach {
                        historyHopItem {
                            branchId = it.branchId
                            name = it.name
                            onClicked {
                                activity.onSuggestionClick(it.branchId, it.name)
                                activity.hideKeyboard(0)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            return
        }
        try {
            activity.showSuggestions = true
        } catch (e: Exception) {
        }
    }
}

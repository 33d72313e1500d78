/*
 * Models the basket state as a sealed hierarchy: a full Catalog context carrying order, store,
 * handover and list data, and a minimal BasicBasketContext with only shop and catalog id. Catalog
 * loads pickup point details on the IO dispatcher, caches them in prefs and in
 * currentPickupPointDetails, then posts HandoverPointLoadedEvent on the main thread.
 * validatePickupPointDetail triggers that load when the cached detail is missing or belongs to
 * another branch than collectionPointId. isAmendableOrder compares the current time with the AoRT
 * deadline and, once it has passed, confirms the session's order and reloads the basket context in
 * a background coroutine.
 */
package be.garmevik.collectandgo.model.basketContext

import androidx.fragment.app.FragmentActivity

import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.wcsUnauthenticatedService
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.model.enums.LangId
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.cart.ConfirmOrderBody
import be.garmevik.collectandgo.model.events.HandoverPointLoadedEvent
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.pickuppoints.PickupPointDetails
import be.garmevik.collectandgo.webservices.BasketControllerSync

import com.dalreza.framework.currentActivity
import com.talvino.framework.busmodule.Bus

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both subclasses share shop and catalogId, so a when over BasketContext is exhaustive with
 * Catalog and BasicBasketContext.
 */
sealed class BasketContext(val shop: Shop, val catalogId: String) {

    class Catalog(
        shop: Shop,
        catalogId: String,
        val bioCatalogId: String?,
        val clpCatalogId: String?,
        val basket: BasketItems?,
        val storeId: String,
        val orderId: String,
        val shopIsNotAvailable: Boolean?,
        val userId: String,
        val isAmendOrder: Boolean,
        val langId: LangId,
        val collectionPointId: String?,
        val handoverPointTitle: String?,
        val reservedShops: List<String>?,
        val availableShops: List<String>?,
        val region: String,
        val top250Ids: List<String>?,
        val customerLists: List<BasketUserList>?,
        val aortDate: HandoverDate?,
        val aortTime: String?,
        val portDate: HandoverDate?,
        val portTime: String?,
        val handoverDate: HandoverDate?,
        val handoverTimeFrom: String?,
        val handoverTimeTo: String?,
        val handoverServiceId: String?,
        val addressId: String?,
        val amendableOrderList: List<String>?
    ) : BasketContext(shop, catalogId) {

        /**
         * Starts from the prefs cache, which may belong to a different branch until
         * validatePickupPointDetail or fetchPickupPointDetails runs.
         */
        var currentPickupPointDetails: PickupPointDetails? = prefs.hopDetail

        /**
         * Derived from handoverServiceId only at construction; fetchPickupPointDetails reads it to
         * skip the lookup.
         */
        var isHomeDelivery: Boolean = handoverServiceId == "HOMEDELIVERYNEXTDAY"

        suspend fun fetchPickupPointDetails(currentHop: String? = null) {
            withContext(Dispatchers.IO) {
                if (isHomeDelivery) {
                    currentPickupPointDetails = null
                    // Home delivery clears the details and returns before the event is posted, so
                    // listeners get no HandoverPointLoadedEvent in this case.
                    return@withContext
                }

                // An explicit currentHop wins over collectionPointId; if both are null no request
                // is made and details stay null.
                val details = (currentHop ?: collectionPointId)?.let {
                    try {
                        wcsUnauthenticatedService.getDetailsByBranchId(it)
                    } catch (e: Exception) {
                        null
                    }
                }
                // Only non-null results are saved, so a failed or skipped lookup keeps the older
                // prefs entry while the field becomes null.
                details?.let { prefs.saveHopDetail(it) }
                this@Catalog.currentPickupPointDetails = details
                // The event is posted on the main thread after the details are stored, so a
                // listener reads the new value.
                withContext(Dispatchers.Main) {
                    Bus.post(HandoverPointLoadedEvent())
                }
            }
        }

        /**
         * For example, a cached branchid "123" with collectionPointId "456" triggers a fetch;
         * matching ids skip it and post no event.
         */
        suspend fun validatePickupPointDetail() {
            prefs.hopDetail?.let {
                if (it.branchid != collectionPointId)
                    fetchPickupPointDetails()
            } ?: fetchPickupPointDetails()
        }

        /**
         * Returns false if the amendOrder status is false or the AoRT time has passed, otherwise true.
         * When the AoRT time has passed, the order is confirmed and the basket context reloaded in the background.
         */
        fun isAmendableOrder(): Boolean {
            if (!isAmendOrder)
                return false

            val currentTime = Date()
            val aortDate = aortDate
            val aortTime = aortTime
            // A missing AoRT date or time counts as still amendable.
            return if (aortDate != null && aortTime != null) {
                val calendarEndAortTime = Calendar.getInstance()
                calendarEndAortTime.time = aortDate.date
                // aortTime is read as HHmm, so "1430" gives 14:30 on the AoRT date; a string
                // shorter than four characters makes substring throw.
                calendarEndAortTime.set(Calendar.HOUR_OF_DAY, aortTime.substring(0, 2).toInt())
                calendarEndAortTime.set(Calendar.MINUTE, aortTime.substring(2, 4).toInt())
                if (currentTime.before(calendarEndAortTime.time)) {
                    true
                } else {
                    // The spinner is hidden right after the coroutine is launched, not after
                    // confirmOrder finishes, so it only flashes briefly; the result reports false
                    // while the confirmation runs in the background.
                    val spinner = CogoSpinnerDialog().show(currentActivity() as FragmentActivity)

                    // AoRT time has passed
                    GlobalScope.launch(Dispatchers.IO) {
                        // Start confirmOrder request
                        try {
                            (session.basketContext as? Catalog)?.orderId?.let {
                                wcsAuthenticatedService.confirmOrder(
                                    ConfirmOrderBody(
                                        it,
                                        emptyList()
                                    )
                                )
                                // The reload runs only after confirmOrder returns normally; any
                                // exception is logged and not rethrown.
                                BasketControllerSync.loadBasketContextData(true)
                            }
                        } catch (e: Exception) {
                            e.logException()
                        }
                    }

                    spinner.hide()

                    false
                }
            } else true
        }
    }

    /**
     * Carries only shop and catalogId, with no order, handover or pickup point data.
     */
    class BasicBasketContext(shop: Shop, catalogId: String) : BasketContext(shop, catalogId)
}

package be.garmevik.collectandgo.model.cart

import androidx.fragment.app.FragmentActivity

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.readableTimeSlot
import be.garmevik.collectandgo.model.basketContext.BasketUserList
import be.garmevik.collectandgo.model.enums.LangId
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.enums.isBioPlanet
import be.garmevik.collectandgo.model.enums.isGarmevik
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.events.HandoverPointLoadedEvent
import be.garmevik.collectandgo.model.pickuppoints.PickupPointDetails
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.wcsUnauthenticatedService
import be.garmevik.collectandgo.webservices.BasketControllerSync

import com.talvino.framework.busmodule.Bus
import com.dalreza.framework.currentActivity

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Contains the complete basket data.
 *
 * @param cartBasketItems The products in the basket. Can be lazy-loaded and needs manual refreshing.
 */
class CartBasketModel(
    var cartBasketItems: List<CartBasketItem>? = null,
    val shop: Shop,
    val catalogId: String,
    val region: String,
    val bioCatalogId: String? = null,
    val clpCatalogId: String? = null,
    val customerLists: List<BasketUserList>? = null,
    val orderId: String,
    val userId: String,
    val isAmendOrder: Boolean,
    // General handover information:
    val langId: LangId,
    val collectionPointId: String? = null,
    val handoverPointTitle: String? = null,
    val reservedShops: List<String>? = null,
    val availableShops: List<String>? = null,
    val aortDate: HandoverDate? = null,
    val aortTime: String? = null,
    val portDate: HandoverDate? = null,
    val portTime: String? = null,
    // Specific handover information:
    val handoverDate: HandoverDate? = null,
    val handoverTimeFrom: String? = null,
    val handoverTimeTo: String? = null,
    // Home delivery:
    val handoverServiceId: String? = null,
    val addressId: String? = null,
    val amendableOrderList: List<String>? = null
) {
    // Can be lazy-loaded and needs manual refreshing.
    var currentPickupPointDetails: PickupPointDetails? = prefs.hopDetail

    // Utils
    var isHomeDelivery = handoverServiceId == "HOMEDELIVERYNEXTDAY"
    fun isAmendableOrder(): Boolean {
        if (!isAmendOrder) return false
        val endDate = Date()
        val startDate = aortDate
        val endTime = aortTime
        // A missing deadline date or time counts as still amendable, so the method returns true.
        return if (startDate == null || endTime == null) true
        else {
            val startTimeCal = Calendar.getInstance().apply {
                time = startDate.date
                set(Calendar.HOUR_OF_DAY, endTime.substring(0, 2).toInt())
                set(Calendar.MINUTE, endTime.substring(2, 4).toInt())
            }
            val currentHop = startTimeCal.time
            // Once the amend deadline has passed, confirm the order and reload the basket context
            if (!endDate.before(currentHop)) {
                val dialog = CogoSpinnerDialog().show(currentActivity() as FragmentActivity)
                GlobalScope.launch(Dispatchers.IO) {
                    // This reads the order id from the session's basket model, not this instance;
                    // with no session basket, nothing is confirmed.
                    val orderId = session.cartBasketModel?.orderId ?: return@launch
                    try {
                        wcsAuthenticatedService.confirmOrder(ConfirmOrderBody(orderId, listOf()))
                        BasketControllerSync.loadBasketContextData(
                            reloadOrderHistory = true
                        )
                    } catch (e: java.lang.Exception) {
                        e.logException()
                    }
                }
                dialog.hide()
            }
            // Only an order whose amend deadline has not yet passed is amendable.
            endDate.before(currentHop)
        }
    }

    /**
     * Get a basket item by the product id.
     *
     * @param itemId the id of the product
     */
    fun getCartItem(itemId: String): CartBasketItem? {
        // Without a list of available shops, no item can be matched and null is returned.
        val shops = availableShops ?: return null
        // Only the first item whose product id and shop catalog both match is returned.
        return cartBasketItems?.find {
            // Also check if catalog ID matches. Catalog ID is determined by the available shops.
            it.productId == itemId &&
                    ((shops.isGarmevik() && it.catalogId == clpCatalogId) || // CLP CatalogId matches
                            (shops.isBioPlanet() && it.catalogId == bioCatalogId)) // Bio Planet CatalogId matches
        }
    }

    /**
     * Fetches the currently selected pickup point details.
     */
    suspend fun fetchPickupPointDetails(currentHop: String? = null) {
        // Fetch HOP details
        withContext(Dispatchers.IO) {
            // Home delivery clears the field but leaves the saved hopDetail in prefs and posts no
            // event.
            if (isHomeDelivery) {
                // If home delivery, nullify the current pickup point details
                currentPickupPointDetails = null
            } else {
                // asks for the details of the selected HOP
                var newHopDetail: PickupPointDetails? = null
                // An explicitly passed HOP id takes precedence over the basket's collection point.
                val hopId = currentHop ?: collectionPointId
                if (hopId != null) {
                    try {
                        newHopDetail = wcsUnauthenticatedService.getDetailsByBranchId(hopId)
                    } catch (e: Exception) {
                        // Any fetch failure is treated the same as having no details.
                        newHopDetail = null
                    }
                }

                // if null, the saved hopDetail remains what it was before this call
                newHopDetail?.let {
                    prefs.saveHopDetail(it)
                }

                // Unlike prefs, the field is set to null when the fetch failed or no HOP id was
                // available.
                this@CartBasketModel.currentPickupPointDetails = newHopDetail

                // fire Bus event to let all parts know that a new HOP is loaded
                withContext(Dispatchers.Main) {
                    // The event is also posted when the fetch failed.
                    Bus.post(HandoverPointLoadedEvent())
                }
            }
        }
    }

    fun getHandoverSlotText(): String? {
        val date = this.handoverDate
        val startTime = this.handoverTimeFrom
        val endTime = this.handoverTimeTo

        // All three parts are required; otherwise there is no slot text, e.g. a date without an
        // end time gives null.
        return if (date == null || startTime == null || endTime == null)
            null
        else
            "${date.fullDateShort} | " +
                    readableTimeSlot(startTime, endTime)
    }
}

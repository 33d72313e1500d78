/*
 * Turns a basket context DTO into a domain basket context and works out the current handover
 * window from the session. The conversion builds a full Catalog context, but falls back to a basic
 * context when a required field is absent. The window function and the slot text property both
 * need a Catalog context with a handover date and handover times. The function reads the date from
 * the session, while the property reads it from its own receiver.
 */
package be.garmevik.collectandgo.model.basketContext

import be.garmevik.collectandgo.extensions.readableTimeSlot
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.toCalendar
import com.squareup.moshi.JsonDataException
import java.util.Calendar

// Conversion functions

fun BasketContextDTO.toBasketContext(): BasketContext {
    // Each null among storeId, orderId, userId and langId throws inside this try. The catch then
    // returns a context that keeps only shop and catalogId, so all other DTO fields are lost.
    return try {
        BasketContext.Catalog(
            shop = shop,
            catalogId = catalogId,
            bioCatalogId = bioCatalogId,
            clpCatalogId = clpCatalogId,
            basket = basket,
            storeId = storeId ?: throw JsonDataException("Required property 'storeId' missing"),
            orderId = orderId ?: throw JsonDataException("Required property 'orderId' missing"),
            shopIsNotAvailable = shopIsNotAvailable,
            userId = userId ?: throw JsonDataException("Required property 'userId' missing"),
            isAmendOrder = isAmendOrder,
            langId = langId
                ?: throw JsonDataException("Required property 'langId' missing"),
            collectionPointId = collectionPointId,
            handoverPointTitle = handoverPointTitle,
            reservedShops = reservedShops,
            availableShops = availableShops,
            region = region,
            top250Ids = top250,
            customerLists = userLists,
            aortDate = aortDate,
            aortTime = aortTime,
            portDate = portDate,
            portTime = portTime,
            handoverDate = handoverDate,
            handoverTimeFrom = handoverTimeFrom,
            handoverTimeTo = handoverTimeTo,
            handoverServiceId = handoverServiceId,
            addressId = addressId,
            amendableOrderList = amendableOrderList
        )
    } catch (e: JsonDataException) {
        BasketContext.BasicBasketContext(shop, catalogId)
    }
}

fun getHandoverWindowTimeInMillis(): Pair<Long, Long>? {
    var handoverWindow: Pair<Long, Long>? = null
    // The date comes from the session, not from the Catalog context, so the two sources can hold
    // different values.
    val handoverDate = session.handoverDate?.date
    val handoverTimeFrom = (session.basketContext as? BasketContext.Catalog)?.handoverTimeFrom
    val handoverTimeTo = (session.basketContext as? BasketContext.Catalog)?.handoverTimeTo

    if (handoverDate != null && handoverTimeFrom != null && handoverTimeTo != null) {
        // Times are read as hour digits at 0 to 1 and minutes from index 2. For example, "0930"
        // gives hour 9 and minute 30, and "0905" gives minute 5 via substring(3). A string shorter
        // than three characters or with non-digit text throws.
        val startTime = handoverDate.toCalendar().apply {
            set(Calendar.HOUR_OF_DAY, handoverTimeFrom.substring(0, 2).toInt())
            set(
                Calendar.MINUTE,
                if (handoverTimeFrom.substring(2, 3).startsWith("0"))
                    handoverTimeFrom.substring(3).toInt()
                else
                    handoverTimeFrom.substring(2).toInt()
            )
        }

        // The end time is placed on the same calendar day as the start.
        val endTime = handoverDate.toCalendar().apply {
            set(Calendar.HOUR_OF_DAY, handoverTimeTo.substring(0, 2).toInt())
            set(
                Calendar.MINUTE,
                if (handoverTimeTo.substring(2, 3).startsWith("0"))
                    handoverTimeTo.substring(3).toInt()
                else
                    handoverTimeTo.substring(2).toInt()
            )
        }
        // Both values are epoch milliseconds, in (start, end) order.
        handoverWindow = Pair(startTime.timeInMillis, endTime.timeInMillis)
    }
    // Null unless the session date and both Catalog times are present.
    return handoverWindow
}

/**
 * Gives the date's fullDateShort, " | ", and the readable time range, or null when any of the
 * three handover values is missing.
 */
val BasketContext.Catalog.HandoverSlotText: String?
    get() {
        if (handoverDate != null && handoverTimeFrom != null && handoverTimeTo != null) {
            return handoverDate.fullDateShort + " | " + readableTimeSlot(
                handoverTimeFrom,
                handoverTimeTo
            )
        }
        return null
    }

/** Property form of [getHandoverWindowTimeInMillis]. */
val handoverWindowTimeInMillis: Pair<Long, Long>?
    @JvmName("handoverWindowTimeInMillis") get() = getHandoverWindowTimeInMillis()

/*
 * Builds a CartBasketModel from a catalog basket context received elsewhere. Each basket entry is
 * either merged into the matching item of the session's current cart model or turned into a new
 * CartBasketItem. All other model fields are copied straight from the context. Reusing the local
 * objects keeps values that the context does not carry, such as itemId and the analytics fields.
 */
@file:JvmName("CartBasketItemKt")

package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.model.basketContext.BasketContext
import be.garmevik.collectandgo.session

/**
 * Converts [BasketContext.Catalog] to [CartBasketModel], reusing the locally known basket items where possible.
 */
internal fun convertFromBasketContext(basketContext: BasketContext.Catalog): CartBasketModel {

    // Basket items are matched to local ones by product id and catalog id; the first local item with
    // those ids is reused and updated in place.
    val orderId = basketContext.orderId

    // When the context has no basket or no item list, cartBasketItems ends up null rather than
    // empty.
    val convertedBasketItems = basketContext.basket?.listOfBasketItems?.run {
        map { missedBasketItem ->
            val localBasketItem = session.cartBasketModel?.cartBasketItems?.firstOrNull {
                it.productId == missedBasketItem.productId && it.catalogId == missedBasketItem.catalogId
            }
            // The update mutates an object the session model still holds, so the old model sees
            // these values even before the returned model replaces it.
            if (localBasketItem != null) {
                localBasketItem.unitType = missedBasketItem.unitType
                localBasketItem.totalQuantity = missedBasketItem.quantity
                // The catalog and product ids already match, so these two assignments leave them
                // unchanged.
                localBasketItem.catalogId = missedBasketItem.catalogId
                localBasketItem.productId = missedBasketItem.productId
                localBasketItem.reserved = missedBasketItem.reserved
                localBasketItem.orderItemId = missedBasketItem.orderItemId
                localBasketItem.totalProduct = missedBasketItem.totalProduct
                localBasketItem.step = missedBasketItem.step
                localBasketItem.comment = missedBasketItem.comment
                localBasketItem.partNumber = missedBasketItem.partNumber
                localBasketItem.isCommentSaved = missedBasketItem.isCommentSaved

                localBasketItem
            }
            else {
                // A new item gets no itemId, and its analytics fields start as null.
                CartBasketItem(
                    unitType = missedBasketItem.unitType,
                    totalQuantity = missedBasketItem.quantity,
                    catalogId = missedBasketItem.catalogId,
                    productId = missedBasketItem.productId,
                    reserved = missedBasketItem.reserved,
                    orderItemId = missedBasketItem.orderItemId,
                    totalProduct = missedBasketItem.totalProduct,
                    step = missedBasketItem.step,
                    comment = missedBasketItem.comment,
                    partNumber = missedBasketItem.partNumber,
                    isCommentSaved = missedBasketItem.isCommentSaved
                )
            }
        }
    }

    // Only the basket items are merged; every other field is copied from the context unchanged.
    return CartBasketModel(
        cartBasketItems = convertedBasketItems,

        shop = basketContext.shop,
        catalogId = basketContext.catalogId,
        region = basketContext.region,
        bioCatalogId = basketContext.bioCatalogId,
        clpCatalogId = basketContext.clpCatalogId,
        customerLists = basketContext.customerLists,

        orderId = orderId,
        userId = basketContext.userId,
        isAmendOrder = basketContext.isAmendOrder,
        langId = basketContext.langId,

        collectionPointId = basketContext.collectionPointId,
        handoverPointTitle = basketContext.handoverPointTitle,
        reservedShops = basketContext.reservedShops,
        availableShops = basketContext.availableShops,
        aortDate = basketContext.aortDate,
        aortTime = basketContext.aortTime,
        portDate = basketContext.portDate,
        portTime = basketContext.portTime,
        handoverDate = basketContext.handoverDate,
        handoverTimeFrom = basketContext.handoverTimeFrom,
        handoverTimeTo = basketContext.handoverTimeTo,
        handoverServiceId = basketContext.handoverServiceId,
        addressId = basketContext.addressId,
        amendableOrderList = basketContext.amendableOrderList
    )
}

@file:JvmName("UpdateOrdersBodyKt")

package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.session

/**
 * Converts an [UpdateOrderItem] to a [UpdateOrdersBody].
 *
 * @receiver the [UpdateOrderItem] to convert.
 * @param checkPrice whether to check the price.
 * @param catalogId the catalog ID.
 * @return the converted [UpdateOrdersBody].
 */
fun UpdateOrderItem.toBody(
    checkPrice: Boolean = false,
    catalogId: String?
) = UpdateOrdersBody(
    catalogId = catalogId,
    orderItem = listOf(this),
    itemAttributes = if (checkPrice) listOf(ItemAttribute()) else null,
    orderId = session.orderId ?: ""
)

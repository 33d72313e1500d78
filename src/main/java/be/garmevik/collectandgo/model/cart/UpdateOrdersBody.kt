/*
 * Describes the request body for updating order items; if no catalog ID is passed, the session's
 * catalog ID at construction time is used.
 */
package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.session
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateOrdersBody(
    @Json(name = "catalogId")
    val catalogId: String? = session.catalogId,
    @Json(name = "orderItem")
    val orderItem: List<UpdateOrderItem>,
    @Json(name = "orderExtendAttribute")
    val itemAttributes: List<ItemAttribute>? = null,
    @Json(name = "orderId")
    val orderId: String
)

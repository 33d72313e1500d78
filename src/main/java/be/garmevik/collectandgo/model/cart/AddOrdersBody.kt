/*
 * Request body that carries a list of order items and a catalog id, which defaults to the
 * session's catalog id read when the object is built.
 */
package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.session
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddOrdersBody(
    @Json(name = "catalogId")
    val catalogId: String? = session.catalogId,
    @Json(name = "orderItem")
    val orderItem: List<OrderItemBody>
)

/*
 * Moshi-mapped JSON object holding one required orderItemId string; null is rejected.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemIdResponse(
    @Json(name = "orderItemId")
    val orderItemId: String
)

/*
 * Holds the result of an order item update. All four fields are nullable, so an absent or null key
 * leaves a field null and does not fail.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateOrderResponse(
    @Json(name = "x_desiredQuantity")
    val desiredQuantity: Int?,
    @Json(name = "x_orderItemId")
    val orderItemId: String?,
    @Json(name = "orderId")
    val orderId: String?,
    @Json(name = "x_availableQuantity")
    val availableQuantity: Int?
)

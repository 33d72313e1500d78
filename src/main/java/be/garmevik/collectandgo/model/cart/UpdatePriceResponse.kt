package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePriceResponse(
    @Json(name = "orderId")
    val orderId: String,
    @Json(name = "orderComment")
    val orderComment: String?,
    @Json(name = "x_new_price")
    val xNewPrice: String?,
    @Json(name = "x_ranged")
    val xRanged: String?,
    @Json(name = "x_instock")
    val xInstock: String?
) {
    /**
     * Determines the result of checking the update order item.
     *
     * @return The appropriate [UpdateOrderItemCheckResult] based on the order comment and relevant fields.
     */
    fun getCheckResult(): UpdateOrderItemCheckResult {
        // Branches are tried in order and flags are compared as strings, so "False" or a missing
        // flag falls through to NONE.
        return when {
            // Check if the order comment indicates an availability change and the item is not in stock
            orderComment == "AVAILABILITY_CHANGE" && xInstock == "false" ->
                UpdateOrderItemCheckResult.ARTICLE_UNAVAILABLE

            // Check if the order comment indicates a range change and the item is not ranged
            orderComment == "RANGE_CHANGE" && xRanged == "false" ->
                UpdateOrderItemCheckResult.ARTICLE_UNAVAILABLE

            // Check if the order comment indicates a price increase and there is a new price
            orderComment == "PRICE_INCREASE" && xNewPrice != null ->
                UpdateOrderItemCheckResult.PRICE_INCREASE

            // Default case if none of the above conditions are met
            else -> UpdateOrderItemCheckResult.NONE
        }
    }
}

/*
 * Holds one item of an order request: the product id, the quantity and xitem_field2, all carried
 * as JSON strings.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemBody(
    @Json(name = "productId")
    var productId: String,
    @Json(name = "quantity")
    val quantity: String,
    @Json(name = "xitem_field2")
    val xitem_field2: String

)

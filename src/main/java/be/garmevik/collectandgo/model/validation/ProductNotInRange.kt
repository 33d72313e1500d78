/*
 * Holds one basket line reported as out of range: identity, quantity, unit, prices and product
 * name, all kept as strings, with isLiveStock the only field allowed to be null.
 */
package be.garmevik.collectandgo.model.validation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductNotInRange(
    @Json(name = "unit")
    val unit: String,
    @Json(name = "quantity")
    val quantity: String,
    @Json(name = "productId")
    val productId: String,
    @Json(name = "price")
    val price: String,
    @Json(name = "orderItemId")
    val orderItemId: String,
    @Json(name = "isLiveStock")
    val isLiveStock: Boolean?,
    @Json(name = "totalProductPrice")
    val totalProductPrice: String,
    @Json(name = "productName")
    val productName: String
)

/*
 * A basket line item that Moshi reads and writes through a generated adapter, with each field
 * mapped to the JSON key of the same name.
 */
package be.garmevik.collectandgo.model.basketContext

import be.garmevik.collectandgo.model.cart.QuantityUnit
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is non-null and has no default. Moshi's generated adapter therefore fails on any
 * missing or null key rather than filling in a value.
 */
@JsonClass(generateAdapter = true)
data class BasketItem(
    @Json(name = "unitType") val unitType: QuantityUnit,
    @Json(name = "quantity") val quantity: Float,
    @Json(name = "catalogId") val catalogId: String,
    @Json(name = "productId") val productId: String,
    @Json(name = "reserved") val reserved: Boolean,
    @Json(name = "orderItemId") val orderItemId: String,
    @Json(name = "totalProduct") val totalProduct: Float,
    @Json(name = "step") val step: Float,
    @Json(name = "comment") val comment: String,
    @Json(name = "partNumber") val partNumber: String,
    @Json(name = "isCommentSaved") val isCommentSaved: Boolean
)

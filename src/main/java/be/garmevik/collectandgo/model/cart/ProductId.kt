/*
 * Moshi-mapped pair of a numeric productId and a string shopId, both required.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductId(
    @Json(name = "productId") val productId: Long,
    @Json(name = "shopId") val shopId: String,
)

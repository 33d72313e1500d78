/*
 * Wraps a required JSON array of product ID strings under the key productIds.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDataResponse(
    @Json(name = "productIds")
    val productIds: List<String>
)

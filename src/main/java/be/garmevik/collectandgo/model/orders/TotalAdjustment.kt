/*
 * Holds an adjustment amount as a currency string and a value string.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TotalAdjustment(
    @Json(name = "currency")
    val currency: String,
    @Json(name = "value")
    val value: String
)

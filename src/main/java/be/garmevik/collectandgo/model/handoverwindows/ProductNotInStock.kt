/*
 * Holds one product entry from a reservation response: its desired and available quantities, name
 * and catEntryId, all four required and non-null.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductNotInStock(
    @Json(name = "desiredQuantity")
    val desiredQuantity: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "catEntryId")
    val catEntryId: String,
    @Json(name = "availableQuantity")
    val availableQuantity: Int
)

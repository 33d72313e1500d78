/*
 * Carries two optional lists from a reservation response: full ProductNotInStock entries and plain
 * strings, either possibly null.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReserveHandoverWindowsResponse(
    @Json(name = "productsNotInStockDTOs")
    val productsNotInStockDTOs: List<ProductNotInStock>?,
    @Json(name = "productsNotInStock")
    val productsNotInStock: List<String>?
)

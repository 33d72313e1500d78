/*
 * Carries the productsNotInRange strings of a reservation response, which may be null.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReserveHandoverPointResponse(
    @Json(name = "productsNotInRange")
    val productsNotInRange: Array<String>?
)

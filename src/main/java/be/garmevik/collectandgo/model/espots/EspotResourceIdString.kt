/*
 * Holds a single nullable resourceId string, read from the JSON key resourceId.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EspotResourceIdString (
        @Json(name = "resourceId")
        val resourceId: String?
)

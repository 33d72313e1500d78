/*
 * Branch identifier paired with a display name, both required and non-null when decoded.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryItem (
        @Json(name = "branchId")
        val branchId: String,
        @Json(name = "name")
        val name: String
)

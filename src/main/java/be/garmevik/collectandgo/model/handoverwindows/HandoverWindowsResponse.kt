package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The time slots of a pickup point, per day. A missing "handoverWindowDates" key gives an empty list.
 */
@JsonClass(generateAdapter = true)
data class HandoverWindowsResponse(
    @Json(name = "handoverWindowDates") val handoverWindowDates: List<HandoverWindowDate> = emptyList()
)

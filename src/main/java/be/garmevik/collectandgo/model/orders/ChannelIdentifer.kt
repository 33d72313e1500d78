/*
 * Holds a channel's name and unique ID, both of which must be non-null strings in the JSON.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelIdentifer(
    @Json(name = "channelName") val channelName: String,
    @Json(name = "uniqueID") val uniqueID: String
)

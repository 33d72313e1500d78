/*
 * Describes an order channel as an identifying pair plus a description, both read as nested JSON
 * objects.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Channel(
    @Json(name = "channelIdentifer") val channelIdentifer: ChannelIdentifer,
    @Json(name = "description") val description: Description
)

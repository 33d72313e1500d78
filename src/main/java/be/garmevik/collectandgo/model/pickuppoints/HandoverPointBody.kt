/*
 * Request payload naming a handover point; omitted checkRange and handoverPointService fall back
 * to true and "COLLECTNEXTDAY", while catalogId may be null.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HandoverPointBody(
    @Json(name = "catalogId")
    val catalogId: String?,
    @Json(name = "checkRange")
    val checkRange: Boolean = true,
    @Json(name = "handoverPointId")
    val handoverPointId: String,
    @Json(name = "handoverPointService")
    val handoverPointService: String = "COLLECTNEXTDAY"
)

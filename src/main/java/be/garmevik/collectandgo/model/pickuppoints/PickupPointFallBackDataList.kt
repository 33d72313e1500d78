package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  Object to handle the list of local fallback data.
 */
@JsonClass(generateAdapter = true)
data class PickupPointFallBackDataList(@Json(name = "fallbackHops") val fallbackHops: List<PickupPointFallBackData>)

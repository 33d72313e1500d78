/*
 * Carries the boolean read from JSON key "isHOPDeleted" as isDeleted.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PickupPointHistoryDelete(
  @Json(name = "isHOPDeleted") val isDeleted: Boolean
)

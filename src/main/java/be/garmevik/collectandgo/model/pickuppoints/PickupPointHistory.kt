/*
 * Holds the list parsed from the "hop_history" JSON array as historyList.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PickupPointHistory(
  @Json(name = "hop_history") val historyList: List<HistoryItem>
)

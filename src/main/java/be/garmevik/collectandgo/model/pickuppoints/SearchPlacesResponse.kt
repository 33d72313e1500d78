/*
 * Wraps the list of PickupPointData found under the JSON "searchplace" key.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchPlacesResponse(
  @Json(name = "searchplace")
  val searchplace: List<PickupPointData>
)

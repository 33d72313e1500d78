/*
 * Wraps region items; isValid is true only when regionData is present and holds at least one item.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class RegionValidationResponse(
  @Json(name = "regionData") val regionData: List<RegionValidationItem>?
) {
    val isValid: Boolean = !regionData.isNullOrEmpty()
}

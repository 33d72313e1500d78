/*
 * Holds a handover point, its date and its selling partners.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class RegionValidationItem(
  @Json(name = "handoverPointId") val handoverPointId: String,
  @Json(name = "sellingPartners") val sellingPartners: List<RegionSellingPartner>,
  @Json(name = "handoverDate") val handoverDate: String
) {
    /**
     * The first partner's id, or null for an empty list. It sits outside the constructor, so it
     * never appears in JSON.
     */
    val sellingPartnerId: String? = sellingPartners.firstOrNull()?.sellingPartnerId
}

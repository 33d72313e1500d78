/*
 * Holds one selling partner's id, mapped to the sellingPartnerId JSON key.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class RegionSellingPartner(@Json(name = "sellingPartnerId") val sellingPartnerId: String)

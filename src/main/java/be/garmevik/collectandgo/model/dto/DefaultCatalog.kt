/*
 * Immutable Moshi-mapped record of three string fields and one integer region, all of them
 * required when parsed from JSON.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DefaultCatalog(
    @Json(name = "catalogId") val catalogId: String,
    @Json(name = "defaultCatalog") val defaultCatalog: String,
    @Json(name = "regionId") val regionId: Int,
    @Json(name = "shopId") val shopId: String
)

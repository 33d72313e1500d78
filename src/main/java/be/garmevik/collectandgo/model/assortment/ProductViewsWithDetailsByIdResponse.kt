/*
 * Holds a response body whose only field is a required list of catalog entry views, read from
 * "catalogEntryView".
 */
package be.garmevik.collectandgo.model.assortment

import be.garmevik.collectandgo.model.dto.CatalogEntryView
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductViewsWithDetailsByIdResponse(
    @Json(name = "catalogEntryView")
    val catalogEntryView: List<CatalogEntryView>
)

/*
 * Maps a catalog search response with record counts, metadata, catalog entries and facets. The raw
 * entry list is kept, and views over it are derived on every access.
 */
package be.garmevik.collectandgo.model.assortment

import be.garmevik.collectandgo.model.dto.CatalogEntryView

import com.dalreza.framework.extensions.isNotNullOrEmpty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductViewsResponse(
        @Json(name = "recordSetTotal") val recordSetTotal: Int,
        @Json(name = "recordSetCount") val recordSetCount: Int,
        @Json(name = "metaData") val metaData: MetaData?,
        @Json(name = "catalogEntryView") val _catalogEntryView: MutableList<CatalogEntryView>?,

        @Json(name = "facetView") val facetView: MutableList<FacetView>?
) {
    /**
     * Filters on every read to the entries whose isProductInCatalog is true and copies them into a
     * new list, so edits to the result never reach _catalogEntryView. The result is null when the
     * JSON had no entries.
     */
    val catalogEntryView get() = _catalogEntryView?.filter { it.isProductInCatalog }?.toMutableList()

    // Unfiltered entries, including products that are not in the catalog
    val catalogEntryViewOnLists get() = _catalogEntryView

    val hasFilters get() = facetView.isNotNullOrEmpty

}

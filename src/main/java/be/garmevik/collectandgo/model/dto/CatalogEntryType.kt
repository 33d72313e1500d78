/*
 * Maps the JSON catalog entry type names "ProductBean" and "ItemBean" to enum constants.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json

enum class CatalogEntryType {
    @Json(name = "ProductBean")
    PRODUCT,

    @Json(name = "ItemBean")
    ITEM,
}

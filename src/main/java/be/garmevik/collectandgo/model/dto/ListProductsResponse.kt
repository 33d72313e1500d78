/*
 * Response wrapper whose JSON key "list" holds the list items, empty by default.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListProductsResponse(
    @Json(name = "list")
    val listItems: List<ListProductItem> = emptyList()
)

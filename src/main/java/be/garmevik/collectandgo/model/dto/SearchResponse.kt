/*
 * Top-level search answer: the suggestion groups listed under the JSON key "suggestionView".
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchResponse(
    @Json(name = "suggestionView") val suggestionView: List<SearchEntry>,
)

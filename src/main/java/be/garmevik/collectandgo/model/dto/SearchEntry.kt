/*
 * Holds one suggestion group: the list of terms under the JSON key "entry".
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchEntry(
    @Json(name = "entry") val entrys: List<SearchTerm>,
)

/*
 * One suggested search term with its integer frequency, mapped from the JSON keys "term" and
 * "frequency".
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchTerm(
    @Json(name = "term") val term: String,
    @Json(name = "frequency") val frequency: Int,
)

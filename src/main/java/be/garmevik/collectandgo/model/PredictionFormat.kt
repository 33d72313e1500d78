/*
 * Holds a prediction's main and secondary text plus its matched substrings; all three are
 * non-null, so Moshi needs every JSON key present.
 */
package be.garmevik.collectandgo.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PredictionFormat(
    @Json(name = "main_text") val main_text: String,
    @Json(name = "secondary_text") val secondary_text: String,
    @Json(name = "main_text_matched_substrings") val main_text_matched_substrings: List<MatchedSubstring>
)

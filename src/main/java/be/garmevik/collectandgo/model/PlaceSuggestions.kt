/*
 * JSON model holding the required list of place predictions.
 */
package be.garmevik.collectandgo.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceSuggestions(
    @Json(name = "predictions") val predictions: List<Prediction>
)

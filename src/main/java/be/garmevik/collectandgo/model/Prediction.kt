/*
 * Wraps a prediction's structured_formatting JSON object as a PredictionFormat for Moshi.
 */
package be.garmevik.collectandgo.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Prediction(
    @Json(name = "structured_formatting") val structured_formatting: PredictionFormat
)

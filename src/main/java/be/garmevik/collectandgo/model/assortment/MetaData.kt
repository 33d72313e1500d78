/*
 * Holds the spellcheck strings of a JSON object that Moshi codegen parses.
 */
package be.garmevik.collectandgo.model.assortment

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetaData(
    @Json(name = "spellcheck") val spellcheck: List<String>)

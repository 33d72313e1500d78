/*
 * Holds one lifestyle entry with three required strings; generateAdapter asks Moshi codegen to
 * build its JSON adapter.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LifestyleList(
    @Json(name = "code")
    val code: String,
    @Json(name = "compliantWithLifestyle")
    val compliantWithLifestyle: String,
    @Json(name = "name")
    val name: String
)

/*
 * Wraps one required UL value, read from and written to the JSON key "ul".
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThemeRecipePlanner(
    @Json(name = "ul")
    val ul: UL
)

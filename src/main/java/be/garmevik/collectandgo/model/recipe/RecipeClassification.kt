/*
 * Describes a recipe classification; the JSON key "classId" fills the property code, while
 * description and classBase keep their own names.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeClassification(

    @Json(name = "classId")
    val code: Int,

    @Json(name = "description")
    val description: String,

    @Json(name = "classBase")
    val classBase: String
)

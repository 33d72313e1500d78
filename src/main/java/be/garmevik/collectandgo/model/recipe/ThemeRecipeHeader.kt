/*
 * Carries five optional strings for a recipe header; any key absent from the JSON stays null.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThemeRecipeHeader(
    val imageURL: String? = null,
    val title: String? = null,
    val text: String? = null,
    val link: String? = null,
    val linkLabel: String? = null,
)

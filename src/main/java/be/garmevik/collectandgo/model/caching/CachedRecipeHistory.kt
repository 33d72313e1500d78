/*
 * Moshi-serialised record of a recipe ID and its cache date string.
 */
package be.garmevik.collectandgo.model.caching

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CachedRecipeHistory(var cachedDate: String, val recipeId: String)

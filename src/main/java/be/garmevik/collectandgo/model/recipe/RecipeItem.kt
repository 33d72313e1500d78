/*
 * Holds one recipe entry with hyphenated JSON names. Only data-id and data-week are required; day,
 * price, course and category may be null or absent.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeItem (
    @Json(name = "data-day")
    val dataDay : String?,
    @Json(name = "data-id")
    val dataId : String,
    @Json(name = "data-week")
    val dataWeek  : String,
    @Json(name = "price-per-person")
    val price : String?,
    @Json(name = "data-course")
    val sorting : String?,
    @Json(name = "data-category")
    val dataCat : String?,
)

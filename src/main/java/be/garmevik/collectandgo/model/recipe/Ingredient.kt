/*
 * Models one recipe ingredient as Moshi reads it, with each constructor property tied to the JSON
 * key of the same name. Nullable properties may be null or absent in the JSON, while the
 * non-nullable ones are required. The mutable isChecked flag lives outside the constructor.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ingredient(
    @Json(name = "displaySeq")
    val displaySeq: String,
    @Json(name = "lifestyleList")
    val lifestyleList: LifestyleList,
    @Json(name = "measuringUnitSingular")
    val measuringUnitSingular: String?,
    @Json(name = "quantity")
    val quantity: Double?,
    @Json(name = "unitOfMeasure")
    val unitOfMeasure: Int?,
    @Json(name = "ingredientStringConcatenated")
    val ingredientStringConcatenated: String,
    @Json(name = "measuringUnitPlural")
    val measuringUnitPlural: String?,
    @Json(name = "type")
    val type: String,
    @Json(name = "ingredientNameSingular")
    val ingredientNameSingular: String,
    @Json(name = "nounFormCode")
    val nounFormCode: String?,
    @Json(name = "allergenList")
    val allergenList: List<Allergen>,
    @Json(name = "id")
    val id: String,
    @Json(name = "ingredientNamePlural")
    val ingredientNamePlural: String?
) {
    /**
     * Starts true on every instance. Because it sits in the class body, data-class equals,
     * hashCode, toString and copy ignore it, so a copy comes back checked.
     */
    var isChecked: Boolean = true
}

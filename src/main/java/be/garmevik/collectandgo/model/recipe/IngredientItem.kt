/*
 * Pairs an ingredient name with candidate catalog products, and exposes the filtered subset usable
 * for it.
 */
package be.garmevik.collectandgo.model.recipe

import be.garmevik.collectandgo.model.dto.CatalogEntryView
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IngredientItem(
    @Json(name = "ingredient")
    val ingredient: String,
    @Json(name = "isBaseIngredient")
    val isBaseIngredient: Boolean,
    @Json(name = "products")
    val products: List<CatalogEntryView> = emptyList()
) {
    /**
     * Computed once at construction: an entry survives only if ingredientProductQuantity is
     * non-null and its isValid is true, so a null quantity drops it.
     */
    val validProducts: List<CatalogEntryView> = products.filter { it.ingredientProductQuantity?.isValid == true }
}

/*
 * Cached recipe set with its fetch time, used for the seven-day reuse check.
 */
package be.garmevik.collectandgo.widgets.week_menu

import be.garmevik.collectandgo.model.recipe.RecipeDetail
import java.util.Date

data class WidgetRecipeInformation(
    val date: Date,
    val recipeList: ArrayList<RecipeDetail>
)

package be.garmevik.collectandgo.controllers.fragments.recipe

import android.graphics.Typeface
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.bulletIngredient
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.checkedIngredient
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.headerWithSorting
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.sectionHeaderRecipe
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.recipeDetailHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.recipeDetailNutritional
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.getString
import kotlin.jvm.internal.Ref

/**
 * Builds the whole recipe detail list in display order: header, ingredients, progress, then
 * nutrition, so the call order below is the screen order.
 */
class RecipeDetailLoadModelAction(val fragment : RecipeDetailFragment, val recipeDetail : RecipeDetail) : (CogoListAdapter) -> Unit {
    override fun invoke(it : CogoListAdapter) {
        // Header section
        it.recipeDetailHeader(RecipeDetailHeaderAction(this))
        it.divider()
        // End header section

        // Ingredients section

        // Check if we should add a header with sorting
        fragment.activeSorting?.let { activeSorting -> it.headerWithSorting(SortingHeaderBuilderAction(activeSorting, this, it)) }

        // Set the ingredients of this recipe
        fragment.storedIngredients = session.hashMapIngredient[fragment.recipeId] ?: recipeDetail.ingredientList.toMutableList()

        // Reset checked value of ingredients
        recipeDetail.ingredientList.forEach { ing ->
            // First get the index of this ingredient
            val index = fragment.storedIngredients.indexOfFirst {
                it.id == ing.id
            }

            // Get the dummy item by id
            val dummyIngredient = fragment.storedIngredients.firstOrNull { it.id == ing.id }
            if(index != -1) {
                // The fallback to true never applies here, since a found index means the lookup
                // also found an item.
                ing.isChecked = dummyIngredient?.isChecked ?: true

                // Replace the checked ingredient
                fragment.storedIngredients[index] = ing
            }
        }

        // Add all ingredients to the list
        val ingredientCounter = Ref.IntRef()
        ingredientCounter.element = 0
        if(fragment.isShopable) {
            fragment.storedIngredients.forEach { ingredient ->
                ingredientCounter.element++
                it.checkedIngredient(IngredientRowBinder(ingredient, this, it, ingredientCounter))
                // A divider only goes between rows: with 3 ingredients, dividers follow the first
                // and second but not the third.
                if (ingredientCounter.element < fragment.storedIngredients.size)
                    it.divider()
            }
        } else {
            // Without shopping, plain bullets come from the recipe itself, ignoring stored check
            // state.
            recipeDetail.ingredientList.forEach { ingredient ->
                ingredientCounter.element++
                it.bulletIngredient { this.ingredient = ingredient.ingredientStringConcatenated }
            }
        }
        // End ingredients section

        // Progress section
        it.sectionHeaderRecipe {
            title = getString(R.string.label_recipe_detail_section_progress)
            subText = ""
        }

        // Preparation information
        recipeDetail.preparationInfo?.let { preparationInfo ->
            it.header {
                title = getString(R.string.label_recipe_detail_subsection_preparation)
                textSize = 15f
                style = Typeface.DEFAULT_BOLD
                space = false
            }

            preparationInfo.forEach { preparationInfo ->  // Add all preparation info entries
                it.text {
                    info = preparationInfo
                }
            }
        }
        // End preparation information

        var counter = 0
        // Cooking section
        it.header(CookingSectionAction)

        // Add all information entries
        recipeDetail.cookingInfo?.forEach { cookingInformation ->
            // Increment the counter variable
            counter++

            // Check if we're below the size
            if(counter < recipeDetail.cookingInfo.size)
                it.text(TextAction(cookingInformation))
            else
                it.text(TextWithSpaceAction(cookingInformation))
        }
        // End cooking section

        // Finishing section
        recipeDetail.finishing?.let { finishing ->
            it.header(FinishSectionAction)

            // Add finishing info entry
            it.text(FinishTextAction(finishing))
        }
        // End finishing section

        // Tip section
        recipeDetail.tip?.let { tip ->
            it.header(TipSectionAction)

            // Add tip info entry
            it.text(TipTextAction(tip))
        }
        // End tip section
        // End progress section

        // Nutritional section
        it.sectionHeaderRecipe(NutritionalSectionAction)

        // Add nutritional reference text
        it.text {
            info = getString(R.string.label_recipe_detail_section_nutritional_reference_text)
            space = true
        }

        // Add nutritional entries
        it.recipeDetailNutritional {
            recipe = recipeDetail
        }
        // End nutritional section
    }
}

/*
 * Builds a list of recipe details from the stored recipe history, optionally cut to one page, by
 * calling the recipe detail service once per history entry and keeping one random detail from each
 * reply. The work runs inside runBlocking, so the caller waits for every call.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.wcsUnauthenticatedService
import kotlinx.coroutines.runBlocking

object RecipeController {

    const val recipeHistoryMaxItem = 100

    const val recipePerPage = 20

    const val recipeHistoryTilesMaxItem = 10

    fun getRecipesFromHistory(
        itemCount: Int? = null,
        currentPage: Int? = null,
        recipePerPage: Int = 5
    ): List<RecipeDetail> = runBlocking {
        val prefRecipeHistory = prefs.getRecipeHistory(itemCount) ?: listOf()
        val retRecipes = mutableListOf<RecipeDetail>()

        val pageRecipes = if (currentPage == null) {
            prefRecipeHistory
        } else {
            // Pages are 1-based. For example, 7 entries, page 2, 5 per page gives minItem 5 and
            // maxItem 7, so subList(5, 7); page 3 gives 10 and 7, so an empty list.
            val minItem = recipePerPage * (currentPage - 1)
            val maxItem = if (prefRecipeHistory.size >= (recipePerPage * currentPage))
                recipePerPage * currentPage
            else
                prefRecipeHistory.size

            if (minItem >= maxItem) {
                return@runBlocking retRecipes
            } else {
                prefRecipeHistory.subList(minItem, maxItem)
            }
        }

        // One randomly chosen recipe from each history entry's detail response
        pageRecipes.forEach { history ->
            val recipeDetail = wcsUnauthenticatedService.getRecipeDetail(recipeId = history.recipeId)
            // An empty detail list adds nothing, so the result can be shorter than the page.
            recipeDetail.recipeProfile.recipeListDetails.randomOrNull()?.let {
                retRecipes.add(it)
            }
        }
        return@runBlocking retRecipes
    }

}

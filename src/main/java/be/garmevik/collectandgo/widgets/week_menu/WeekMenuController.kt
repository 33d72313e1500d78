/*
 * Picks random recipes for the week-menu widget. It reuses the set cached in prefs while that set
 * is under seven days old, and otherwise rebuilds the set from remote calls. getRecipeData checks
 * how fresh the cache is and draws type.requiredItem entries. retrieveAndSaveRecipeData fetches
 * recipes and stores them with the current date, so later calls reuse them. Both methods block the
 * calling thread with runBlocking.
 */
package be.garmevik.collectandgo.widgets.week_menu

import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsUnauthenticatedService
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.webservices.EspotsController
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.runBlocking

object WeekMenuController {

    /**
     * Always returns exactly type.requiredItem entries, for example 3 for Large. Each entry is
     * drawn independently, so the same recipe can repeat, and an entry is null when the chosen
     * list is empty.
     */
    fun getRecipeData(type: WeekMenuWidgetType): ArrayList<RecipeDetail?> = runBlocking {
        val recipeList = ArrayList<RecipeDetail?>()

        val recipes = prefs.recipes
        val recipeLimitDate = Calendar.getInstance()
        // With no cache the limit becomes now plus seven days, but the recipes null check below
        // still sends that case to a fetch; a set saved at 10:00 on the 1st is reused until 10:00
        // on the 8th.
        recipeLimitDate.time = recipes?.date ?: Date()
        recipeLimitDate.add(Calendar.DAY_OF_MONTH, 7)

        if (recipes != null && recipeLimitDate.time > Date()) {
            for (index in 0 until type.requiredItem) {
                recipeList += recipes.recipeList.randomOrNull()
            }
        } else {
            val recipeData = retrieveAndSaveRecipeData()

            if (recipeData != null) {
                for (index in 0 until type.requiredItem) {
                    recipeList += recipeData.recipeList.randomOrNull()
                }
            } else {
                // Reached when the session is not authenticated; nulls keep the count at
                // requiredItem so each widget row still exists.
                for (index in 0 until type.requiredItem) {
                    recipeList += null
                }
            }
        }

        recipeList
    }

    /**
     * Returns null before any network call when unauthenticated; otherwise it always saves and
     * returns a result, even with an empty list, which getRecipeData then reuses for seven days.
     */
    private fun retrieveAndSaveRecipeData(): WidgetRecipeInformation? = runBlocking {
        if (!session.isAuthenticated) {
            return@runBlocking null
        }

        val recipeList = ArrayList<RecipeDetail>()
        var errorCount = 0
        // missCount is reset only when a recipe is added, so misses separated by failed detail
        // requests still add up; errorCount is never reset.
        var missCount = 0

        // Collects up to 75 recipes; the loop ends early once more than 10 detail requests have
        // failed, or more than 10 picks in a row found no recipe id.
        while (recipeList.size < 75) {
            var espotRecipeList: String? = null
            val zeroOrOne: List<Int> = listOf(0, 1)

            // On a coin flip a thematic espot list is tried; any failure leaves espotRecipeList
            // null, which falls back to the catalog below.
            if (zeroOrOne.random() == 1) {
                try {
                    val thematicRecipes = EspotsController.getRecipeNavigationList()?.thematicRecipes?.random()
                    espotRecipeList = thematicRecipes?.espotRecipeList
                } catch (e: Exception) {
                    // Empty catch block
                }
            }

            var id: String? = null

            try {
                // Any exception here leaves id null, so it counts as a miss rather than an error.
                if (espotRecipeList != null) {
                    id = EspotsController.getThemeRecipeDetail(espotRecipeList).randomOrNull()
                } else {
                    val responseCatalogList = EspotsController.getRecipesSuspend()
                    id = responseCatalogList.randomOrNull()?.dataId
                }
            } catch (e: Exception) {
                // Empty catch block
            }

            if (id != null) {
                try {
                    val responseRecipeCatalogDetail = wcsUnauthenticatedService.getRecipeDetail(recipeId = id)
                    // An empty detail list adds nothing and counts as neither an error nor a miss.
                    val recipeDetail = responseRecipeCatalogDetail.recipeProfile.recipeListDetails.randomOrNull()
                    if (recipeDetail != null) {
                        recipeList += recipeDetail
                        missCount = 0
                    }
                } catch (e: Exception) {
                    // Detail fetch failures count towards the error limit.
                    e.logException()
                    errorCount++
                }
            } else {
                missCount++
            }
            if (errorCount > 10 || missCount > 10) {
                break
            }
        }

        // The date is now, and getRecipeData measures its seven-day window from it.
        val recipeInformation = WidgetRecipeInformation(
            date = Date(),
            recipeList = recipeList
        )

        prefs.saveRecipes(recipeInformation)
        recipeInformation
    }
}

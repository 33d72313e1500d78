package be.garmevik.collectandgo.controllers.fragments.recipe

import android.R
import android.annotation.SuppressLint
import android.view.View
import be.garmevik.collectandgo.R.string.error_fetch_week_menu
import be.garmevik.collectandgo.controllers.dialogs.QuantitySorting
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.analytics.InteractionDetail
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.wcsUnauthenticatedService
import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.alert

@SuppressLint("SetTextI18n")
class RecipeDetailFragment : BaseFragment(), View.OnClickListener {

    private var currentRecipeDetail: RecipeDetail? = null
    private var singleUnit: QuantityUnit? = null
    private var multipleUnit: QuantityUnit? = null
    private var activeSorting: QuantitySorting? = null

    private suspend fun getRecipeDetail(analyticsFirstLoad: Boolean) {
        try {
            // Quantity precedence: the sorting the user picked on screen, then the quantity saved
            // for this recipe, then the remote-config default.
            val amount = activeSorting?.amount ?: prefs.getRecipeQuantity(recipeId) ?: RemoteConfigSession.getDefaultRecipeQuantity
            // Any amount above one counts as the multiple-portion case, so amount 4 stores its
            // unit in multipleUnit and then fetches the amount-1 variant for singleUnit.
            val multiple = amount > 1

            val recipeDetailResponse = wcsUnauthenticatedService.getRecipeDetail(recipeId, amount)
            // Only the first recipe detail of the response is used; an empty list falls through to
            // the error alert below.
            recipeDetailResponse.recipeProfile.recipeListDetails.firstOrNull()?.run firstRecipeDetail@{
                currentRecipeDetail = this
                // Analytics fire only on the first load, so re-fetching after a quantity change
                // does not count another recipe-flow step.
                if (analyticsFirstLoad){
                    SessionAnalytics.apply {
                        analyticsRecipe = currentRecipeDetail
                        analyticsRecipeQuantity = activeSorting?.sortingText ?: this@firstRecipeDetail.analyticsText
                        analyticsInterActionName = Interaction.RECIPE_USER_FLOW.interactionName
                        analyticsInterActionDetail1 = InteractionDetail.STEP1.interactionName
                        analyticsInteractionDetail2 = currentRecipeDetail!!.ingredientList.size.toString()
                    }
                    CogoAnalytics.trackEvent(Event.INTERACTION_RECIPE_FLOW)
                }
                withContext(Dispatchers.Main) {
                    if (multiple) multipleUnit = quantityUnit else singleUnit = quantityUnit
                    // Fetch the other portion size to know the unit of both quantities
                    val otherPortion = wcsUnauthenticatedService.getRecipeDetail(recipeId, if (multiple) 1 else 2)
                    otherPortion.recipeProfile.recipeListDetails.firstOrNull()?.run {
                        if (multiple) singleUnit = quantityUnit else multipleUnit = quantityUnit
                        // The model is loaded only after both units are known; if the second
                        // response is empty, nothing is loaded.
                        loadModel(this@firstRecipeDetail)
                    }
                }
            } ?: run {
                withContext(Dispatchers.Main) {
                    currentActivity()?.alert {
                        message = error_fetch_week_menu.getString()
                        positiveButton(R.string.ok) {
                            // Leaves the detail screen because there is no recipe to show.
                            parentFragmentManager.popBackStackImmediate()
                        }
                    }?.show()
                }
            }
        } catch (e: Throwable) {
            logException(e)
            withContext(Dispatchers.Main) {
                handleRecipeDetailError(this@RecipeDetailFragment)
            }
        }
    }
}

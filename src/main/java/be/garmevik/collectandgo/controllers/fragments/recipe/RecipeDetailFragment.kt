/*
 * Shows one recipe's detail screen. The recipe id and an optional price come from the arguments.
 * Loads run on IO coroutines under viewJob and fetch the detail for the chosen amount, then the
 * other portion size to learn both units, and then fill the list. The chosen quantity in
 * activeSorting triggers a refetch and is saved per recipe. The checked ingredients in
 * storedIngredients set the shop button's text and enabled state, and that button hands them to
 * ShopAllIngredientsFragment; a failed load shows an alert that leaves the screen.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.dialogs.QuantitySorting
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.shareUrl
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.InteractionDetail
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.recipe.AddIngredientsBody
import be.garmevik.collectandgo.model.recipe.Ingredient
import be.garmevik.collectandgo.model.recipe.IngredientsBody
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.wcsUnauthenticatedService
import be.garmevik.collectandgo.R.string.error_fetch_week_menu
import be.garmevik.collectandgo.extensions.addItemWithAnimation
import com.dalreza.framework.currentActivity
import org.jetbrains.anko.alert
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.prepareRecipeUrl
import be.garmevik.collectandgo.views.PaintCodeButtonView
import be.garmevik.collectandgo.views.PaintCodeView
import be.garmevik.collectandgo.views.TabBarHomeButtonView
import be.garmevik.collectandgo.views.TabbarItemView
import com.dalreza.framework.extensions.enable
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.sdk25.coroutines.onClick

class RecipeDetailFragment : CogoToolbarFragment() {

    override val screen = Screen.RECIPE_DETAIL

    /**
     * Set in loadView from the arguments; the setters of activeSorting and storedIngredients key
     * on it, so neither may run before loadView.
     */
    lateinit var recipeId: String
    /**
     * Null when instance was given no price; loadModel copies it onto every loaded detail.
     */
    private var recipePrice: String? = null

    /**
     * Setting a quantity reloads the detail for it and remembers it for this recipe.
     */
    var activeSorting: QuantitySorting? = null
        set(newSorting) {
            // Stored before the refetch because fetchRecipeDetail reads activeSorting.amount
            // first. When loadModel fills this on first load, a second fetch runs; that one finds
            // activeSorting set, so it does not loop.
            field = newSorting

            getRecipeDetail()

            // remember the chosen quantity for this recipe
            field?.let {
                prefs.run {
                    // Copies the saved map or starts an empty one and overwrites only this
                    // recipe's entry, so other recipes keep their amounts; setting null saves
                    // nothing.
                    saveRecipeQuantity((recipeMap?.toMutableMap() ?: mutableMapOf()).apply { this[recipeId] = it.amount })
                }
            }
        }

    var isShopable: Boolean = true

    lateinit var currentRecipeDetail: RecipeDetail

    /**
     * Unit text for one portion and for more than one, filled from the two responses in
     * fetchRecipeDetail.
     */
    var singleUnit: String? = null
    var multipleUnit: String? = null

    private var adapter: CogoListAdapter? = null

    /**
     * Parent of every load coroutine, so onDestroyView can cancel pending loads in one call.
     */
    private var viewJob = Job()

    var storedIngredients: MutableList<Ingredient> = mutableListOf()
        set(value) {
            field = value
            // Runs only when the list is reassigned; toggling isChecked inside the same list does
            // not update the button through here.
            setBtnShopRecipe(field.filter { it.isChecked }.count())

            val map = session.hashMapIngredient
            map[recipeId] = value
        }

    override val layout = R.layout.fragment_recipe_detail

    override val toolbar: Toolbar? get() = view?.findViewById(R.id.toolbar_recipe_detail)

    override fun loadListeners() {

        // Records step 2 of the recipe flow with the number of checked ingredients, then opens the
        // shopping screen with those ingredients.
        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_shop_recipe).onClick {

            SessionAnalytics.analyticsInterActionName = Interaction.RECIPE_USER_FLOW.interactionName
            SessionAnalytics.analyticsInterActionDetail1 = InteractionDetail.STEP2.interactionName
            SessionAnalytics.analyticsInteractionDetail2 = storedIngredients.filter { it.isChecked }.size.toString()
            SessionAnalytics.analyticsRecipe = currentRecipeDetail
            SessionAnalytics.analyticsRecipeQuantity = activeSorting?.sortingText ?: ""
            CogoAnalytics.trackEvent(Event.INTERACTION_RECIPE_FLOW)

            // Only checked ingredients pass, so each body carries true; with 5 ingredients and 3
            // checked, 3 bodies are sent and detail 2 is "3".
            val toAddIngredients = storedIngredients.filter { it.isChecked }
                .map { IngredientsBody(it.ingredientStringConcatenated, it.isChecked) }

            val ingredientsBody = AddIngredientsBody(toAddIngredients)

            addItemWithAnimation(
                ShopAllIngredientsFragment.instance(
                    ingredientsBody,
                    currentRecipeDetail.id))
        }
    }

    override fun loadView() {
        view!!.findViewById<PaintCodeView>(R.id.pcbv_share).onClick {
            shareUrl(prepareRecipeUrl(recipeId), currentRecipeDetail.title)
        }

        view!!.findViewById<RecyclerView>(R.id.rv_recept_detail).also {
            // cogoList prepares the RecyclerView and returns the adapter that loadModel later
            // fills.
            adapter = it.cogoList()
        }

        // A fragment built without instance has no id and fails here.
        recipeId = arguments?.getString(RECIPEDETAIL_RECIPE_ID) ?: throw Exception("there needs to be a recipeId")
        recipePrice = arguments?.getString(RECIPEDETAIL_RECIPE_PRICE)

        // True marks the first load, which records step 1 and ends in viewVisible instead of
        // viewReLoaded.
        getRecipeDetail(true)
    }

    private fun getRecipeDetail(analyticsFirstLoad: Boolean = false) {
        // IO work under viewJob; destroying the view cancels it.
        CoroutineScope(Dispatchers.IO + viewJob).launch {
            fetchRecipeDetail(analyticsFirstLoad)
        }
    }

    private suspend fun fetchRecipeDetail(analyticsFirstLoad: Boolean) {
        try {
            // Amount precedence is the chosen quantity, then the amount saved for this recipe,
            // then the remote default; with nothing chosen and 4 saved, amount is 4 and multiple
            // is true.
            val amount = activeSorting?.amount ?: prefs.getRecipeQuantity(recipeId) ?: RemoteConfigSession.getDefaultRecipeQuantity
            val multiple = amount > 1

            val recipeDetailResponse = wcsUnauthenticatedService.getRecipeDetail(recipeId, amount)
            // Only the first detail is used. The elvis branch shows the error alert when the list
            // is empty, and also when the second fetch yields no detail, because the whole block
            // is then null.
            recipeDetailResponse.recipeProfile.recipeListDetails.firstOrNull()?.run firstRecipeDetail@{
                currentRecipeDetail = this
                if (analyticsFirstLoad){
                    SessionAnalytics.apply {
                        analyticsRecipe = currentRecipeDetail
                        // Without a chosen quantity, the detail's own analytics text stands in.
                        analyticsRecipeQuantity = activeSorting?.sortingText ?: this@firstRecipeDetail.analyticsText
                        analyticsInterActionName = Interaction.RECIPE_USER_FLOW.interactionName
                        analyticsInterActionDetail1 = InteractionDetail.STEP1.interactionName
                        analyticsInteractionDetail2 = currentRecipeDetail!!.ingredientList.size.toString()
                    }
                    CogoAnalytics.trackEvent(Event.INTERACTION_RECIPE_FLOW)
                }
                withContext(Dispatchers.Main) {
                    // With amount 4, this response fills multipleUnit and the second fetch asks
                    // for 1 to fill singleUnit; with amount 1, it fills singleUnit and the second
                    // fetch asks for 2.
                    if (multiple) multipleUnit = quantityUnit else singleUnit = quantityUnit
                    // Fetch the other portion size to know the unit of both quantities
                    val otherPortion = wcsUnauthenticatedService.getRecipeDetail(recipeId, if (multiple) 1 else 2)
                    otherPortion.recipeProfile.recipeListDetails.firstOrNull()?.run {
                        if (multiple) singleUnit = quantityUnit else multipleUnit = quantityUnit
                        // The list shows the detail for the requested amount; the other portion
                        // only supplies its unit.
                        loadModel(this@firstRecipeDetail)
                        if (analyticsFirstLoad) viewVisible() else viewReLoaded()
                    }
                }
            } ?: run {
                withContext(Dispatchers.Main) {
                    // No alert appears when there is no current activity.
                    currentActivity()?.alert {
                        message = error_fetch_week_menu.getString()
                        positiveButton(android.R.string.ok) {
                            parentFragmentManager.popBackStackImmediate()
                        }
                    }?.show()
                }
            }
        } catch (e: Throwable) {
            // Any failure, network or parsing, is logged and then ends the screen through the
            // error alert on the main thread.
            e.logException()
            withContext(Dispatchers.Main) {
                handleRecipeDetailError(this@RecipeDetailFragment)
            }
        }
    }

    override fun localize() {
        view!!.findViewById<Toolbar>(R.id.toolbar_recipe_detail).title = R.string.label_recipe_detail_toolbar_title.getString()
        // Reapplies the button text so it uses the freshly localized strings.
        setBtnShopRecipe(storedIngredients.filter { it.isChecked }.size)
    }

    override fun onResume() {
        super.onResume()
        CoroutineScope(Dispatchers.IO + viewJob).launch {
            // Reloads on resume only when a detail was already loaded but came back with no
            // ingredients.
            if (::currentRecipeDetail.isInitialized && currentRecipeDetail.ingredientList.isEmpty()) {
                try {
                    fetchRecipeDetail(false)
                } catch (ex: Exception) {
                }
            }
        }
        CogoAnalytics.trackEvent(Event.CONTENT_VIEW)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen always restores the tab bar that hideNavigation may have hidden.
        showNavigation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewJob.cancel()
        // A cancelled Job cannot parent new coroutines, so a fresh one is needed for loads started
        // after the view is recreated.
        viewJob = Job()
        // Detaching the adapter keeps the destroyed view from holding it.
        view!!.findViewById<RecyclerView>(R.id.rv_recept_detail).adapter = null
    }

    /**
     * A count of 1 picks the singular label, and any other count, 0 included, picks the plural one
     * with ||AMOUNT|| replaced. For example, 0 shows the plural text with "0", and the button is
     * disabled.
     */
    fun setBtnShopRecipe(count: Int = 0) {
        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_shop_recipe)
            .text = if (count == 1) {
                R.string.label_recipe_detail_add_ingredients_single.getString().replace("||AMOUNT||", "$count")
            } else {
                R.string.label_recipe_detail_add_ingredients_multiple.getString().replace("||AMOUNT||", "$count")
            }

        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_shop_recipe).enable(count > 0)
    }

    private fun loadModel(recipeDetail: RecipeDetail?) {

        if (recipeDetail == null)
            return

        if (activeSorting == null) {
            // Unlike the fetch, the detail's own quantity comes before the remote default. The
            // unit falls back to "stuks" or "stuk" by amount. Assigning activeSorting runs its
            // setter, which saves the amount and refetches once.
            val amount = prefs.getRecipeQuantity(recipeId) ?: recipeDetail.quantity ?: RemoteConfigSession.getDefaultRecipeQuantity
            activeSorting =
                QuantitySorting(
                    amount,
                    recipeDetail.quantityUnit ?: if (amount > 1) "stuks" else "stuk")
        }

        // Overwrites the fetched price with the one passed in, even when that is null.
        recipeDetail.price = recipePrice

        // Replaces every row with the content built for this detail.
        adapter?.replaceAll(RecipeDetailLoadModelAction(this, recipeDetail))
    }

    /** First load done: shows the shop button or the tab bar, whichever the recipe service allows. */
    private suspend fun viewVisible() = loadIsShopable()

    /**
     * Recounts checked ingredients so the button matches the list after a reload.
     */
    private fun viewReLoaded() = setBtnShopRecipe(storedIngredients.count { it.isChecked })

    /**
     * Hides the tab bar views in the hosting activity; it does nothing while detached.
     */
    fun hideNavigation() {
        activity?.run {
            findViewById<TabBarHomeButtonView>(R.id.tabbaritem_center).hide()
            findViewById<TabbarItemView>(R.id.tabbaritem_left).hide()
            findViewById<TabbarItemView>(R.id.tabbaritem_right).hide()
            findViewById<View>(R.id.tabbar_background).hide()
        }
    }

    fun showNavigation() {
        activity?.run {
            findViewById<TabBarHomeButtonView>(R.id.tabbaritem_center).show()
            findViewById<TabbarItemView>(R.id.tabbaritem_left).show()
            findViewById<TabbarItemView>(R.id.tabbaritem_right).show()
            findViewById<View>(R.id.tabbar_background).show()
        }
    }

    fun showAddRecipeButton() {
        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_shop_recipe).show()
    }

    fun hideAddRecipeButton() {
        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_shop_recipe).hide()
    }

    companion object {

        const val RECIPEDETAIL_RECIPE_ID = "RECIPE_ID"
        const val RECIPEDETAIL_RECIPE_PRICE = "RECIPE_PRICE"

        fun instance(recipeId: String, price: String?) = RecipeDetailFragment().apply {
            arguments = Bundle(1).apply {
                putString(RECIPEDETAIL_RECIPE_ID, recipeId)
                // The price key is written only when a price is given, so recipePrice reads null
                // otherwise.
                if (price != null) putString(RECIPEDETAIL_RECIPE_PRICE, price)
            }
        }
    }
}

/**
 * The detail could not be fetched: tells the user and leaves the screen, which has nothing to show.
 */
private fun handleRecipeDetailError(fragment: RecipeDetailFragment) {
    // Same alert as the empty-result case, and it also pops back on OK; it shows nothing when the
    // fragment has no activity.
    fragment.activity?.alert {
        message = error_fetch_week_menu.getString()
        positiveButton(android.R.string.ok) { fragment.parentFragmentManager.popBackStackImmediate() }
    }?.show()
}

package be.garmevik.collectandgo.controllers.fragments.recipe

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.QuantitySelectorAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.dialogs.QuantitySorting
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.addItemWithAnimation
import be.garmevik.collectandgo.extensions.shareUrl
import be.garmevik.collectandgo.extensions.smartDate
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.analytics.InteractionDetail
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.recipe.AddIngredientsBody
import be.garmevik.collectandgo.model.recipe.Ingredient
import be.garmevik.collectandgo.model.recipe.IngredientsBody
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.services.CogoService
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.prepareDomainUrl
import be.garmevik.collectandgo.utilities.prepareRecipeUrl
import be.garmevik.collectandgo.views.CogoImageView
import be.garmevik.collectandgo.views.FeedElementHeaderView
import be.garmevik.collectandgo.views.PaintCodeButtonView
import be.garmevik.collectandgo.views.PaintCodeView
import be.garmevik.collectandgo.views.QuantityMenuButtonView
import be.garmevik.collectandgo.views.RecipeIngredientsListView
import be.garmevik.collectandgo.views.RecipeMetaDataView
import be.garmevik.collectandgo.views.TabBarHomeButtonView
import be.garmevik.collectandgo.views.TabbarItemView
import com.dalreza.framework.extensions.enable
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.sdk25.coroutines.onClick

class RecipeDetailFragment : CogoToolbarFragment() {

    override val screen = Screen.RECIPE_DETAIL

    lateinit var recipeId: String
    private var recipePrice: String? = null

    private var activeSorting: QuantitySorting? = null

    private var isShopable: Boolean = true

    private lateinit var currentRecipeDetail: RecipeDetail

    private var singleUnit: String? = null
    private var multipleUnit: String? = null

    private var adapter: CogoListAdapter? = null

    /**
     * Every assignment also refreshes the shop button count and caches the list in the session map
     * under recipeId, so recipeId must already be set before this setter runs.
     */
    var storedIngredients: List<Ingredient> = mutableListOf()
        set(value) {
            field = value
            setBtnShopRecipe(field.filter { it.isChecked }.count())

            val map = session.hashMapIngredient
            map[recipeId] = value
        }

    override val layout = R.layout.fragment_recipe_detail

    override fun getToolbar(): Toolbar? = view!!.findViewById(R.id.toolbar_recipe_detail)

    override fun loadListeners() {

        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_shop_recipe).onClick {

            SessionAnalytics.analyticsInterActionName = Interaction.RECIPE_USER_FLOW.interactionName
            SessionAnalytics.analyticsInterActionDetail1 = InteractionDetail.STEP2.interactionName
            SessionAnalytics.analyticsInteractionDetail2 = storedIngredients.filter { it.isChecked }.size.toString()
            SessionAnalytics.analyticsRecipe = currentRecipeDetail
            SessionAnalytics.analyticsRecipeQuantity = activeSorting?.sortingText ?: ""
            CogoAnalytics.trackEvent(Event.INTERACTION_RECIPE_FLOW)

            // Only checked ingredients are sent. The analytics fields above are filled in before
            // the event is tracked, so the event carries this count and quantity.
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
            adapter = it.cogoList()
        }

        // The recipe id argument is required. Without it, loading the view throws.
        recipeId = arguments?.getString(RECIPEDETAIL_RECIPE_ID) ?: throw Exception("there needs to be a recipeId")
        recipePrice = arguments?.getString(RECIPEDETAIL_RECIPE_PRICE)

        // true marks the first load, so the fetch ends in viewVisible.
        getRecipeDetail(true)
    }

    private fun getRecipeDetail(analyticsFirstLoad: Boolean = false) {
        // The network call runs on IO. Model updates and view callbacks are switched back to Main.
        // A failed fetch is reported through viewReLoadFailed.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val recipeDetail = CogoService.getRecipeDetail(context!!, recipeId)

                withContext(Dispatchers.Main) {
                    // A null result leaves the previous currentRecipeDetail in place, and
                    // loadModel returns early on null.
                    recipeDetail?.let { currentRecipeDetail = it }
                    loadModel(recipeDetail)
                    if(analyticsFirstLoad)
                        viewVisible()
                    else
                        viewReLoaded()
                }
            } catch (ex: Exception) {
                viewReLoadFailed()
            }
        }
    }

    override fun localize() {
        view!!.findViewById<Toolbar>(R.id.toolbar_recipe_detail).title = R.string.label_recipe_detail_toolbar_title.getString()
        setBtnShopRecipe(storedIngredients.filter { it.isChecked }.size)
    }

    override fun onResume() {
        super.onResume()
        GlobalScope.launch(Dispatchers.IO) {
            // This refetches only when a detail is already loaded but came without ingredients.
            // Fetch failures here are ignored and the shown model stays as it is.
            if (::currentRecipeDetail.isInitialized && currentRecipeDetail.ingredients == null) {
                try {
                    CogoService.getRecipeDetail(context!!, recipeId)?.let {
                        it.ingredients?.let {
                            withContext(Dispatchers.Main) {
                                currentRecipeDetail.ingredients = it
                                loadModel(currentRecipeDetail)
                            }
                        }
                    }
                } catch (ex: Exception) {
                }
            }
        }
        CogoAnalytics.trackEvent(Event.CONTENT_VIEW)
    }

    override fun onPause() {
        super.onPause()
        // The tab bar is shown again whenever this screen goes to the background.
        showNavigation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter lets the RecyclerView drop its references to the view holders when
        // the view is destroyed.
        view!!.findViewById<RecyclerView>(R.id.rv_recept_detail).adapter = null
    }

    private fun setBtnShopRecipe(count: Int = 0) {
        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_shop_recipe)
            .text = if (count == 1) {
                R.string.label_recipe_detail_add_ingredients_single.getString().replace("||AMOUNT||", "$count")
            } else {
                R.string.label_recipe_detail_add_ingredients_multiple.getString().replace("||AMOUNT||", "$count")
            }

        // With nothing checked, the button is disabled.
        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_shop_recipe).enable(count > 0)
    }

    private fun setActiveSorting(newSorting: QuantitySorting?) {
        activeSorting = newSorting

        // A changed quantity triggers a fresh fetch, presumably because the recipe detail depends
        // on it. The reload passes no first-load flag, so it reports viewReLoaded, not
        // viewVisible.
        getRecipeDetail()

        // remember the chosen quantity for this recipe
        activeSorting?.let {
            prefs.run {
                // The whole saved map is rewritten with this recipe's amount replaced. Entries for
                // other recipes are kept.
                saveRecipeQuantity((recipeMap?.toMutableMap() ?: mutableMapOf()).apply { this[recipeId] = it.amount })
            }
        }
    }

    private fun loadModel(recipeDetail: RecipeDetail?) {

        if (recipeDetail == null)
            return

        if (activeSorting == null) {
            // The quantity comes from the amount saved for this recipe first, then the recipe's
            // own quantity, then the remote-config default.
            val amount = prefs.getRecipeQuantity(recipeId) ?: recipeDetail.quantity ?: RemoteConfigSession.getDefaultRecipeQuantity
            // This runs only while activeSorting is null. setActiveSorting reloads the detail,
            // which calls loadModel again, but by then activeSorting is set, so the reload does
            // not repeat.
            setActiveSorting(
                QuantitySorting(
                    amount,
                    recipeDetail.quantityUnit ?: if (amount > 1) "stuks" else "stuk")
            )
        }

        // The price always comes from the fragment arguments and overwrites the fetched value. It
        // is null when no price was passed.
        recipeDetail.price = recipePrice

        adapter?.replaceAll {

            add(
                forData = recipeDetail,
                withViewType = R.layout.adapter_recipedetail
            ) {
                viewHolder.run {

                    findViewById<RecipeMetaDataView>(R.id.rmdv_quick_stats)
                        .apply {
                            difficulty = recipeDetail.difficulty
                            cookPrepTime = recipeDetail.cookPrepTime
                            kitchenQueue = recipeDetail.waitingTime
                            price = recipeDetail.price
                        }

                    findViewById<FeedElementHeaderView>(R.id.fehv_recipedetail_header)
                        .apply {
                            date = recipeDetail.date?.smartDate()
                            heading = recipeDetail.title
                            title = recipeDetail.subtitle
                        }

                    findViewById<TextView>(R.id.tv_description)
                        .text = Html.fromHtml(recipeDetail.description)

                    findViewById<PaintCodeView>(R.id.pcv_bullet_background)
                        .visibility = if (activeSorting != null) View.VISIBLE else View.GONE

                    findViewById<CogoImageView>(R.id.civ_recipe)
                        .setImage(url = recipeDetail.image, outlined = true)

                    if (activeSorting != null) {
                        findViewById<QuantityMenuButtonView>(R.id.qmbv_button)
                            .apply {
                                adapter = QuantitySelectorAdapter(context, prepareQuantityList())
                                onSelectedSortingChangedListener = { setActiveSorting(it) }

                                activeSorting?.let {
                                    // This restores the current selection in the new selector by
                                    // its position in the options.
                                    selectOption(options.indexOf(it), true)
                                }
                            }
                    }

                    // Ingredients without a name are left out of both the list view and
                    // storedIngredients.
                    val ingredients = recipeDetail.ingredients!!.filter { it.name != null }
                    findViewById<RecipeIngredientsListView>(R.id.rilv_ingredient_list).also {
                        it.tag = recipeDetail.id
                        it.setIngredients(ingredients, this@RecipeDetailFragment)
                        // On any check change the whole filtered list is stored again. The setter
                        // recounts the checked items and updates the button.
                        it.ingredients.observeChangeState {
                            storedIngredients = ingredients
                        }
                    }

                    findViewById<Button>(R.id.btn_source).apply {
                        text = recipeDetail.sourceUrl
                        onClick {
                            activity?.prepareDomainUrl(url = recipeDetail.sourceUrl, openInBrowser = true)
                        }
                    }


                    // This makes the view-holder block evaluate to Unit instead of the last
                    // expression.
                    Unit
                }
            }
        }
    }

    private fun hideNavigation() {
        activity?.run {
            findViewById<TabBarHomeButtonView>(R.id.tabbaritem_center).hide()
            findViewById<TabbarItemView>(R.id.tabbaritem_left).hide()
            findViewById<TabbarItemView>(R.id.tabbaritem_right).hide()
            findViewById<View>(R.id.tabbar_background).hide()
        }
    }

    private fun showNavigation() {
        activity?.run {
            findViewById<TabBarHomeButtonView>(R.id.tabbaritem_center).show()
            findViewById<TabbarItemView>(R.id.tabbaritem_left).show()
            findViewById<TabbarItemView>(R.id.tabbaritem_right).show()
            findViewById<View>(R.id.tabbar_background).show()
        }
    }

    private fun showAddRecipeButton() {
        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_shop_recipe).show()
    }

    private fun hideAddRecipeButton() {
        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_shop_recipe).hide()
    }

    companion object {

        const val RECIPEDETAIL_RECIPE_ID = "RECIPE_ID"
        const val RECIPEDETAIL_RECIPE_PRICE = "RECIPE_PRICE"

        fun instance(recipeId: String, price: String?) = RecipeDetailFragment().apply {
            arguments = Bundle(1).apply {
                putString(RECIPEDETAIL_RECIPE_ID, recipeId)
                // A null price is not put in the bundle, so loadView reads it back as null.
                if (price != null) putString(RECIPEDETAIL_RECIPE_PRICE, price)
            }
        }
    }
}

/*
 * Builds a week-menu screen of recipes in a pager with tabs, where the menu content depends on the
 * current shop. loadView attaches a page-change listener for analytics and then calls getRecipes.
 * getRecipes fetches recipe items on the main dispatcher and filters them per shop.
 * getRecipeDetailList then fetches each recipe's detail on the IO dispatcher and returns the list
 * on main to loadModel. loadModel installs the adapter, links the tabs, prunes stored recipe ids
 * and picks the start page, writing click context into the shared SessionAnalytics fields along
 * the way.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsUnauthenticatedService
import be.garmevik.collectandgo.controllers.adapters.WeekMenuViewPagerAdapter
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.addItemWithAnimation
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.analytics.InteractionDetail
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.model.recipe.RecipeItem
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.EspotsController

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_week_menu.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeekMenuFragment : CogoToolbarFragment() {

    override val screen = Screen.RECIPES
    override val layout: Int = R.layout.fragment_week_menu
    override val toolbar: Toolbar get() = view!!.findViewById(R.id.toolbar_recipe)

    override fun loadView() {
        // The listener captures this flag, so the first page selection after each loadView only
        // sets it, and tracking starts from the second selection.
        var initFlowAnalytics = false
        view!!.vp_week_menu?.run {
            // Clearing first keeps repeated loadView calls from stacking listeners that would each
            // track the same selection.
            clearOnPageChangeListeners()
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    // BioPlanet sends an empty detail. Other shops map pages 0, 1 and 2 to last,
                    // current and next week, and a position of 3 or more throws.
                    val interactionDetail = if (session.shop == Shop.BioPlanet) {
                        ""
                    } else {
                        when (position) {
                            0 -> if (session.shop == Shop.BioPlanet) InteractionDetail.RECIPE_BIO_LASTWEEK.interactionName else InteractionDetail.RECIPE_CLP_LASTWEEK.interactionName
                            1 -> if (session.shop == Shop.BioPlanet) InteractionDetail.RECIPE_BIO_CURRENTWEEK.interactionName else InteractionDetail.RECIPE_CLP_CURRENTWEEK.interactionName
                            2 -> if (session.shop == Shop.BioPlanet) InteractionDetail.RECIPE_BIO_NEXTWEEK.interactionName else InteractionDetail.RECIPE_CLP_NEXTWEEK.interactionName
                            else -> throw IllegalStateException("Viewpager holds more pages than possible button states")
                        }
                    }
                    // Keeps the tab indicator in step with the pager when the page changes by
                    // swiping.
                    view!!.tab_layout?.setScrollPosition(position, 0f, true)
                    if (initFlowAnalytics) {
                        SessionAnalytics.analyticsInterActionName = Interaction.RECIPE_CATEGORY.interactionName
                        SessionAnalytics.analyticsInterActionDetail1 = interactionDetail

                        CogoAnalytics.trackEvent(Event.INTERACTION_WITH_DETAIL)
                    } else {
                        initFlowAnalytics = true
                    }
                }
            })
        }
        getRecipes()
    }

    override fun localize() {
        // The title resource is chosen per shop and resolved to a string only after the choice.
        toolbar.title = when (session.shop) {
            Shop.BioPlanet -> R.string.label_weekmenu_title_bioplanet
            else -> R.string.label_weekmenu_title_garmevik
        }.getString()
    }

    override fun loadListeners() {}

    private fun getRecipes() {
        // Runs on the main dispatcher so the dialog and views can be touched directly, while
        // getRecipesSuspend suspends rather than blocking the thread.
        GlobalScope.launch(Dispatchers.Main) {
            val dialog = CogoSpinnerDialog()
            dialog.show(requireActivity())
            val recipeList = EspotsController.getRecipesSuspend()
            // The view is read after the suspension because the fragment may have lost it
            // meanwhile. The dialog is then hidden so it is not left open.
            val root = view
            if (root == null) {
                dialog.hide()
                return@launch
            }
            val menuRecipes = if (session.shop == Shop.BioPlanet) {
                // BioPlanet keeps every item that has a category, whatever its week.
                recipeList.filter { it.dataCat != null }
            } else {
                // Garmevik menus keep only recipes within one week of the current calendar week.
                // Example: in week 10, weeks 9, 10 and 11 pass. A dataWeek that is not numeric
                // makes toInt() throw here.
                val calendar = Calendar.getInstance()
                val currentWeek = calendar[Calendar.WEEK_OF_YEAR]
                // Adding -1 and then +2 yields the following week. Calendar wraps at year ends, so
                // in week 1 the previous week is the last week of the prior year, for example 52.
                calendar.add(Calendar.WEEK_OF_YEAR, -1)
                val previousWeek = calendar[Calendar.WEEK_OF_YEAR]
                calendar.add(Calendar.WEEK_OF_YEAR, 2)
                val nextWeek = calendar[Calendar.WEEK_OF_YEAR]
                recipeList.filter {
                    it.dataWeek.toInt() in listOf(previousWeek, currentWeek, nextWeek)
                }
            }
            // With nothing left after filtering, the empty state replaces the pager, and no detail
            // requests are made.
            if (menuRecipes.isEmpty()) {
                root.cl_viewpager.hide()
                root.cl_empty.show()
                dialog.hide()
            } else {
                root.cl_viewpager.show()
                root.cl_empty.hide()
                getRecipeDetailList(menuRecipes) {
                    // The view is checked again because the details load asynchronously and the
                    // fragment may be gone by the time they arrive.
                    if (view != null) loadModel(it)
                    dialog.hide()
                }
            }
        }
    }

    private fun getRecipeDetailList(items: List<RecipeItem>, success: (List<RecipeDetail>) -> Unit) {
        val recipes = arrayListOf<RecipeDetail>()
        // An empty input calls success at once on the caller's thread, without launching a
        // coroutine.
        if (items.isEmpty()) success(recipes)
        else GlobalScope.launch(Dispatchers.IO) {
            val failed = arrayListOf<RecipeItem>()
            items.forEach {
                try {
                    // Only the first detail entry is used. A response without one skips the item
                    // without counting it as failed.
                    val recipeDetail = wcsUnauthenticatedService.getRecipeDetail(recipeId = it.dataId).recipeProfile.recipeListDetails.firstOrNull()
                    if (recipeDetail != null) {
                        // Fields from the list item are copied onto the detail because loadModel
                        // groups recipes by weekId, and the adapter receives only details.
                        recipeDetail.price = it.price
                        recipeDetail.weekId = it.dataWeek
                        recipeDetail.dataCategory = it.dataCat
                        recipes.add(recipeDetail)
                    }
                }
                catch (ex: Throwable) {
                    // Catching per item lets one failed request be logged while the rest still
                    // load.
                    ex.logException()
                    failed.add(it)
                }
            }
            // success is switched back to main because its callback updates views and hides the
            // dialog.
            withContext(Dispatchers.Main) {
                if (failed.isEmpty()) { }
                success(recipes)
            }
        }
    }

    private fun loadModel(all: List<RecipeDetail>) {
        // Garmevik opens on page 1, the current week between last and next week. BioPlanet opens on
        // page 0.
        val startIndex = if (session.shop == Shop.BioPlanet) 0 else 1
        // afterInitMenu is false while the adapter and tabs are being set up and true once they
        // are in place.
        view!!.vp_week_menu?.let { pager ->
            SessionAnalytics.afterInitMenu = false
            pager.adapter = WeekMenuViewPagerAdapter(all) { id, name ->
                SessionAnalytics.currentRecipe = all.firstOrNull { it.id == id }

                val filteredRecipeList = all.filter { it.weekId == SessionAnalytics.currentRecipe?.weekId }
                // The position is 1-based within the clicked recipe's own week. For example, the
                // third recipe of its week gives "3".
                SessionAnalytics.currentRecipePos = (filteredRecipeList.indexOfFirst { it.id == id } + 1).toString()

                // The tab label comes from the page shown at click time and becomes part of the
                // list name sent with the click event.
                val tabName = view!!.tab_layout.getTabAt(pager.currentItem)

                SessionAnalytics.currentRecipeListName = "weekmenu: ${tabName?.text}"
                CogoAnalytics.trackEvent(Event.CONTENT_CLICK)
                addItemWithAnimation(RecipeDetailFragment.instance(id, name))
            }
            SessionAnalytics.afterInitMenu = true
            view!!.tab_layout?.setupWithViewPager(view!!.vp_week_menu)
        }
        // Stored recipe ids that are not among the loaded recipes are removed from the
        // preferences.
        prefs.recipeMap?.keys?.forEach { id -> if (!all.any { it.id == id }) prefs.removeRecipeId(id) }
        // The start page is set after the adapter is installed so that the page exists when it is
        // selected.
        view!!.vp_week_menu?.currentItem = startIndex
    }
}

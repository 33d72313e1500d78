/*
 * Builds a screen that lists weekly menus and recipe themes in one RecyclerView, optionally headed
 * by a recipe-history title and pager. All work happens in loadView: it shows a spinner and sets
 * up the list, adds the history section when remote config enables it, takes the menu list from
 * the arguments or else fetches it blocking from EspotsController, and then appends one row per
 * menu. If both menu groups are empty, an alert is shown instead of rows. The instance factory
 * passes the list in under RECIPE_ITEMS, the same key loadView reads back.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.RecipeHistoryAdapter
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.recipeHistoryPager
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.recipeHistoryTitleItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.recipeMenuItem
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.addItemWithAnimation
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.openItemWithAnimation
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.model.recipe.RecipeMenuList
import be.garmevik.collectandgo.webservices.EspotsController
import be.garmevik.collectandgo.webservices.RecipeController
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.isNotNullOrEmpty
import kotlinx.android.synthetic.main.fragment_recipe_menu_list.*
import kotlinx.coroutines.runBlocking

class RecipeMenuListFragment : CogoToolbarFragment() {

    var items: RecipeMenuList? = arguments?.getParcelable(RECIPE_ITEMS)

    override val layout: Int
        get() = R.layout.fragment_recipe_menu_list

    override val screen: Screen?
        get() = null

    override val toolbar: Toolbar?
        get() = requireView().findViewById(R.id.toolbar_menu)

    /**
     * Sets the same toolbar that the toolbar property resolves, looking it up again from the view.
     */
    override fun localize() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_menu)
        toolbar.title = R.string.label_recipe_themes_title.getString()
    }

    override fun loadView() {
        val dialog = CogoSpinnerDialog().show(requireActivity())
        dialog.show(requireActivity())

        // The list must be set up here, before the history section and the menu rows are added to
        // its CogoListAdapter.
        rv_recipe_menu.cogoList()

        if (RemoteConfigSession.enableRecipeHistory) {
            val recipeHistory = RecipeController.getRecipesFromHistory(10)

            // The history section is added only when the call returns entries. Otherwise the list
            // starts with the menu rows alone.
            if (recipeHistory.isNotNullOrEmpty) {
                // The page index is ignored, and the detail screen opens with only the recipe's id
                // and price.
                val pageChanged: (RecipeDetail, Int) -> Unit = { recipe, _ ->
                    addItemWithAnimation(RecipeDetailFragment.instance(recipe.id, recipe.price))
                }

                val adapter = RecipeHistoryAdapter(pageChanged, 0).also { it.recipes = recipeHistory }

                (rv_recipe_menu?.adapter as? CogoListAdapter)?.replaceAll {
                    recipeHistoryTitleItem {
                        title = R.string.label_recipe_history_header_title.getString()
                        info = R.string.label_recipe_history_header_view_all.getString()
                        onClicked { openItemWithAnimation(RecipeHistoryFragment()) }
                    }
                    recipeHistoryPager {
                        this.adapter = adapter
                        indexOfPager = 0
                    }
                }
            }
        }

        // Arguments are not attached yet when the property initializer runs
        if (items == null) {
            items = arguments?.getParcelable(RECIPE_ITEMS)
        }
        if (items == null) {
            items = runBlocking { EspotsController.getRecipeNavigationList() }
        }

        // The alert branch runs only when both groups are null or empty. With no weekly menus but
        // two themes, for example, the code goes on and adds two theme rows.
        if (!items?.thematicRecipes.isNotNullOrEmpty &&
            !items?.weeklyMenus.isNotNullOrEmpty
        ) {
            alertShow(bodyMsg = R.string.error_fetch_recipe_themes.getString(), isCancelable = true)
            // Hides the spinner before the early return, because the hide at the end of loadView
            // is never reached on this path.
            dialog.hide()
            return
        }

        (rv_recipe_menu?.adapter as? CogoListAdapter)?.add {

            // Each weekly menu row is preceded by a space of height 10. Every one of them opens
            // the same WeekMenuFragment, whichever row is tapped.
            this@RecipeMenuListFragment.items?.weeklyMenus?.forEach { recipeMenu ->
                space {
                    height = 10
                }
                recipeMenuItem {
                    this.recipeMenu = recipeMenu

                    onClicked {
                        openItemWithAnimation(WeekMenuFragment())
                    }
                }
            }
        }

        // Themes are added after the weekly menus, each in its own add call. Each tap passes that
        // theme's title and its two espot values, with a null value replaced by an empty string.
        items?.thematicRecipes?.forEach { recipeMenu ->
            (rv_recipe_menu?.adapter as? CogoListAdapter)?.add {
                space {
                    height = 10
                }
                recipeMenuItem {
                    this.recipeMenu = recipeMenu

                    onClicked {
                        openItemWithAnimation(
                                ThemeRecipeFragment.instance(
                                        recipeMenu.title,
                                        recipeMenu.espotAppHeader ?: "",
                                        recipeMenu.espotRecipeList ?: ""
                                )
                        )
                    }
                }
            }
        }
        (rv_recipe_menu?.adapter as? CogoListAdapter)?.notifyDataSetChanged()

        dialog.hide()
    }

    /**
     * Detaches the adapter when the view is destroyed, so the list no longer holds it after the
     * fragment's view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rv_recipe_menu.adapter = null
    }

    override fun loadListeners() {

    }

    // Companion
    companion object {
        /**
         * This key is written by instance and read back both in the property initializer and in
         * loadView.
         */
        val RECIPE_ITEMS = "RECIPE_ITEMS"

        /**
         * items may be null. In that case loadView falls back to fetching the navigation list.
         */
        fun instance(items: RecipeMenuList?): RecipeMenuListFragment {
            val args = Bundle()
            args.putParcelable(RECIPE_ITEMS, items)
            val fragment = RecipeMenuListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

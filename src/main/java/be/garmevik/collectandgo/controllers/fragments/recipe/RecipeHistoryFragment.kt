/*
 * Shows the user's recipe history in a RecyclerView. A background coroutine first puts skeleton
 * placeholders in the list, then fetches history page by page until the last page, and finally
 * swaps in an adapter with one tile per fetched recipe. The paging fields are shared between
 * loadView and loadMoreItems. onDestroyView cancels the job so the loop stops at its next check.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.recipeTile
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.addItemWithAnimation
import be.garmevik.collectandgo.extensions.addRecipeSkeletons
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.webservices.RecipeController
import com.dalreza.framework.extensions.getString
import kotlinx.android.synthetic.main.fragment_recipe_history.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecipeHistoryFragment : CogoToolbarFragment() {

    /**
     * Page numbers start at 1 and grow by one after each fetch.
     */
    private var currentPage = 1
    private var isLastPage = false
    /**
     * Collects every fetched page in fetch order; the final adapter is built from this list.
     */
    private val recipeHistoryDetails: MutableList<RecipeDetail> = mutableListOf()
    private var loadJob: Job? = null

    override val layout: Int get() {
        return R.layout.fragment_recipe_history
    }

    override val toolbar: Toolbar get() {
        return requireView().findViewById(R.id.toolbar_menu)
    }

    override fun loadView() {
        loadJob = GlobalScope.launch {
            val myApp: CogoSpinnerDialog = CogoSpinnerDialog()
            myApp.show(requireActivity())

            withContext(Dispatchers.Main) {
                rv_recipe_history.layoutManager = LinearLayoutManager(rv_recipe_history.context)
                val cogoListAdapter = CogoListAdapter()
                // Placeholder tiles are shown while the real pages are being fetched.
                cogoListAdapter.addRecipeSkeletons(1, 0, 20)
                rv_recipe_history.adapter = cogoListAdapter
                cogoListAdapter
            }

            // The loop runs outside the main dispatcher. The isActive check lets a cancelled job
            // stop between pages instead of fetching the rest.
            while(!isLastPage && isActive) {
                loadMoreItems()
            }
            myApp.hide()
            withContext(Dispatchers.Main) {
                // A new adapter replaces the skeleton one: a space item first, then one tile per
                // stored recipe.
                rv_recipe_history.layoutManager = LinearLayoutManager(rv_recipe_history.context)
                val cogoListAdapter = CogoListAdapter()
                cogoListAdapter.space { }

                for (eachDetail in recipeHistoryDetails) {
                    cogoListAdapter.recipeTile {
                        details = eachDetail

                        onClicked {
                            // Opens the detail screen with the tapped recipe's id and price.
                            addItemWithAnimation(
                                RecipeDetailFragment.instance(
                                    recipeId = eachDetail.id,
                                    price = eachDetail.price,
                                )
                            )
                        }
                    }
                }
                rv_recipe_history.adapter = cogoListAdapter
            }
        }
    }

    override fun loadListeners() {
        // No listeners needed
    }

    private fun loadMoreItems() {
        val fetchedRecipeHistory =
            RecipeController.getRecipesFromHistory(currentPage = currentPage, recipePerPage = 20)
        // The fetch stops when a page has fewer than 20 items, or once four pages have been
        // fetched. For example, if 20 items come back for each of pages 1 to 4, currentPage
        // becomes 5 and isLastPage is set. If page 2 returns 13 items, the fetch stops after 33
        // items.
        recipeHistoryDetails.addAll(fetchedRecipeHistory)
        currentPage++

        if (fetchedRecipeHistory.size < 20 || currentPage == 5) {
            isLastPage = true
        }
    }

    override val screen: Screen? get() = null

    override fun localize() {
        toolbar_menu.title = R.string.label_recipe_history_header_title.getString()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recipe_history, container, false)
    }

    override fun onDestroyView() {
        // Cancelling here keeps the coroutine from touching rv_recipe_history after the view is
        // gone.
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView() //null adapter on detach
        rv_recipe_history.adapter = null
    }
}

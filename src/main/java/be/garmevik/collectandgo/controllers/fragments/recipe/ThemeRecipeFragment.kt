/*
 * Shows a themed recipe page built from a title and two content paths. On load, it fetches a
 * header block and a list of recipe IDs, then fetches each recipe's detail, and renders them all
 * as rows in a list adapter. The arguments are written to a Bundle by instance and read back
 * lazily. loadView does the network work in a coroutine and switches to the main thread for each
 * UI step, adding rows only while the view still exists. A spinner covers the load and is hidden
 * on the empty-list path or after the tiles are added.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.InAppWebViewActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.bigImage
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.buttonLink
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.recipeTile
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.addItemWithAnimation
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.webservices.EspotsController
import be.garmevik.collectandgo.wcsUnauthenticatedService
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.isNotNullOrEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemeRecipeFragment : CogoToolbarFragment() {
    companion object {
        /**
         * Bundle keys shared by instance and the lazy getters below, so both sides must use the
         * same constants.
         */
        private const val Title = "title"
        private const val HeaderPath = "headerPath"
        private const val ListPath = "listPath"

        /**
         * Creates the fragment with its values in Bundle arguments rather than constructor
         * parameters, so Android can restore them when it recreates the fragment.
         */
        fun instance(
            title: String,
            headerPath: String,
            listPath: String
        ): ThemeRecipeFragment {
            val fragment = ThemeRecipeFragment()
            fragment.arguments = Bundle().apply {
                putString(HeaderPath, headerPath)
                putString(ListPath, listPath)
                putString(Title, title)
            }
            return fragment
        }
    }

    override val screen: Screen? = null

    /**
     * Read once, on first access. It is null if the fragment was created without going through
     * instance.
     */
    private val title: String? by lazy {
        arguments?.getString(Title)
    }

    private val headerPath: String? by lazy {
        arguments?.getString(HeaderPath)
    }

    private val listPath: String? by lazy {
        arguments?.getString(ListPath)
    }

    override val layout = R.layout.fragment_theme_recipe

    /**
     * Looks up the view on every access, so it throws if used before the view exists or after it
     * is gone.
     */
    override val toolbar: Toolbar
        get() = requireView().findViewById(R.id.toolbar_theme_recipe)

    /**
     * Attaches a new CogoListAdapter to the RecyclerView on first access only. Later accesses
     * reuse that same adapter.
     */
    private val adapter: CogoListAdapter by lazy {
        requireView().findViewById<RecyclerView>(R.id.rv_theme_recipe).cogoList()
    }

    override fun loadView() {
        val spinner = CogoSpinnerDialog().show(requireActivity())
        spinner.show(requireActivity())

        // GlobalScope is not tied to the fragment's lifecycle. That is why each main-thread block
        // checks view before touching the adapter.
        GlobalScope.launch {
            val recipes = mutableListOf<RecipeDetail>()

            // A missing path is passed to the controller as an empty string.
            val recipeHeader = EspotsController.getThemeRecipeHeader(headerPath ?: "")
            withContext(Dispatchers.Main) {
                // A null header, or a destroyed view, adds no header rows at all. Loading still
                // continues with the recipe list.
                if (view != null) recipeHeader?.let {
                    // Each part is optional. For example, a header with an image and a title but
                    // no text adds a 350-high image followed by a header row.
                    adapter.add {
                        it.imageURL?.let { img ->
                            bigImage {
                                url = img
                                height = 350f
                            }
                        }
                        it.title?.let { title ->
                            header {
                                this.title = title
                            }
                        }
                        it.text?.let { text ->
                            text {
                                info = text
                                textSize = 16f
                            }
                        }
                        val link = it.link
                        val linkLabel = it.linkLabel
                        // The button is added only when both the link and its label are present,
                        // followed by a spacer row.
                        if (link != null && linkLabel != null) {
                            buttonLink {
                                title = linkLabel
                                underlinedLink = true
                                onclick {
                                    activity?.let { activity ->
                                        Intent(
                                            activity,
                                            InAppWebViewActivity::class.java
                                        ).apply {
                                            // The URL is handed to the web view activity under the
                                            // "urlOpenView" extra.
                                            putExtra("urlOpenView", link)
                                            // CLEAR_TOP together with SINGLE_TOP reuses an
                                            // existing web view activity in the task instead of
                                            // stacking a new one.
                                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                            activity.startActivity(this)
                                        }
                                    }
                                }
                            }
                            space { }
                        }
                    }
                }
            }
            val recipeIDs = EspotsController.getThemeRecipeDetail(listPath ?: "")
            // This is true when the ID list is null or empty. Any header rows already added stay
            // visible beneath the alert.
            if (!recipeIDs.isNotNullOrEmpty) {
                withContext(Dispatchers.Main) {
                    spinner.hide()
                    alertShow(
                        null,
                        R.string.error_fetch_recipe_theme_details.getString(),
                        false,
                        false,
                        true
                    )
                }
                return@launch
            }

            // Only the first detail of each recipe is shown; failures are logged and skipped
            recipeIDs.forEach {
                try {
                    // Requests run one after another, so the tiles keep the order of recipeIDs. A
                    // failed request drops only that recipe.
                    val result = wcsUnauthenticatedService.getRecipeDetail(recipeId = it)
                    // A recipe whose detail list is empty contributes no tile.
                    result.recipeProfile.recipeListDetails.firstOrNull()?.let {
                        recipes.add(it)
                    }
                } catch (e: Exception) {
                    e.logException()
                }
            }

            withContext(Dispatchers.Main) {
                if (view != null) recipes.forEach {
                    adapter.add {
                        recipeTile {
                            details = it
                            onClicked {
                                // Tapping a tile opens the detail page using that recipe's id and
                                // price.
                                addItemWithAnimation(RecipeDetailFragment.instance(it.id, it.price))
                            }
                        }
                    }
                }
                spinner.hide()
            }
        }
    }

    /**
     * This screen has no listeners of its own; the click handlers are set inside loadView.
     */
    override fun loadListeners() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the adapter so the RecyclerView no longer references it once the view is torn
        // down.
        requireView().findViewById<RecyclerView>(R.id.rv_theme_recipe).adapter = null
    }

    override fun localize() {
        // Uses the title argument. A null value leaves the toolbar without a title.
        requireView().findViewById<Toolbar>(R.id.toolbar_theme_recipe).title = title
    }
}

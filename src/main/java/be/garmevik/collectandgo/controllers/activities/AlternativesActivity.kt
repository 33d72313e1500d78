/*
 * Shows the alternatives for an unavailable product whose id, and optionally catalog id, arrive as
 * intent extras. loadView first fills the list with a placeholder header and 50 skeleton rows
 * behind a spinner, then fetches alternatives on a background coroutine. Available entries replace
 * the skeletons through loadAlternatives. A response with no entries, no available entries, or any
 * thrown error clears the list and shows the no-results text. The spinner is hidden after either
 * path, and each row opens article details with its shop's catalog.
 */
package be.garmevik.collectandgo.controllers.activities

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.clear
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.extensions.smoothScrollToSelected
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.wcsUnauthenticatedService
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show
import kotlinx.android.synthetic.main.activity_alternatives.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.textColor

class AlternativesActivity : CogoToolbarActivity() {
    companion object {
        /**
         * Intent extra key for the unavailable product's id; loadView requires it to be non-null
         * and non-empty.
         */
        const val UNAVAILABLE_PRODUCT_ID = "product_id"
        /**
         * Optional intent extra key; when absent, the session's catalogId is used for the request.
         */
        const val UNAVAILABLE_PRODUCT_CATALOG = "catalog_id"
    }
    override val screen = Screen.ALTERNATIVES
    override val layout = R.layout.activity_alternatives

    override val toolbar: Toolbar get() = this.toolbar_alternatives

    override fun localize() {
        title = R.string.label_alternatives_title.getString()
        tv_alternatives_no_results.text = R.string.label_alternatives_no_results.getString()
        tv_alternatives_no_results.textColor = PaintCode.cogo_txt_foreground
    }

    override fun loadView() {
        super.loadView()
        // The spinner is shown before any work and hidden only at the end of the coroutine, after
        // success or failure.
        val loader = CogoSpinnerDialog().show(this)
        val alternativeProductId = intent.getStringExtra(UNAVAILABLE_PRODUCT_ID)
        val catalogId = intent.getStringExtra(UNAVAILABLE_PRODUCT_CATALOG)
        // This runs before the list and request are set up, so a missing id throws
        // IllegalArgumentException here instead of reaching the no-results state.
        require(!alternativeProductId.isNullOrEmpty()) { "Alternative ProductId is null/empty" }
        rv_alternatives.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CogoListAdapter().apply {
                header { title = R.string.label_products_count.getString().replace("||AMOUNT||", "...") }
                // Placeholder rows and the "..." count stay visible until replaceAll or clear
                // swaps them out.
                repeat(50) { articleSkeleton() }
            }
        }
        // The request runs on the IO dispatcher, and every view change switches back to Main
        // through withContext.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val productCatalogId = catalogId ?: session.catalogId
                val alternativesResponse =
                    wcsUnauthenticatedService.getAlternatives(
                        alternativeProductId,
                        productCatalogId
                    )

                // When the response has no catalogEntryView, it is thrown into the catch below and
                // shows the no-results state.
                (alternativesResponse.catalogEntryView ?: throw IllegalStateException("No alternatives")).let {
                    withContext(Dispatchers.Main) {
                        // Only available entries are shown; for example, 3 entries of which 0 are
                        // available throw below and reach the same no-results state as an empty
                        // response.
                        val availableAlternatives = it.filter { product -> product.isAvailable }
                        if (availableAlternatives.isEmpty()) throw IllegalStateException("No alternatives")
                        loadAlternatives(availableAlternatives)
                    }
                }
            } catch (exception: Exception) {
                // Network errors and both "No alternatives" cases all end here, logged the same
                // way.
                exception.logException()
                withContext(Dispatchers.Main) {
                    (rv_alternatives.adapter as? CogoListAdapter)?.clear()
                    tv_alternatives_no_results.show()
                }
            }
            // Outside the try, so it runs after both the success path and the handled failure.
            withContext(Dispatchers.Main) { loader.hide() }
        }
    }

    override fun loadListeners() {}

    override fun onResume() {
        super.onResume()
        // Set on every resume so products added from this screen are counted under the Products
        // list.
        SessionAnalytics.currentAddList = CurrentList.Products
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter on destroy.
        rv_alternatives.adapter = null
    }

    /**
     * Replaces content with alternatives.
     * @param[alternatives] The list of [CatalogEntryView] to add
     */
    private fun loadAlternatives(alternatives: List<CatalogEntryView>) {
        rv_alternatives.run {
            // Replaces the current list with the alternatives
            (adapter as? CogoListAdapter)?.replaceAll {
                // The count comes from the already filtered list, so unavailable entries are not
                // counted.
                val articleCount = alternatives.size
                // Header for list with Article count
                header {
                    val amount = if (articleCount == -1) "..." else "$articleCount"
                    val label = R.string.label_products_count.getString().replace("||AMOUNT||", amount)
                    // Exactly one alternative uses the singular label; four alternatives give the
                    // plural label with "||AMOUNT||" replaced by "4".
                    title = if (articleCount == 1) R.string.label_products_count_single.getString() else label
                }
                alternatives.forEach {
                    // Chosen per item and captured by both click handlers: BioPlanet entries use
                    // the bio catalog, all others the clp catalog.
                    val addressCatalogId = if(it.shopCode == Shop.BioPlanet.code) session.bioCatalogId else session.clpCatalogId
                    article {
                        article = it
                        // Opens details without the quantity picker; onAddClicked below differs
                        // only by opening it with the picker.
                        onClicked {
                            smoothScrollToSelected(rv_alternatives, it)
                            openArticleDetails(
                                it.productId,
                                openAddQuantity = false,
                                catalogId = addressCatalogId,
                                categoryEntryView = it
                            )
                        }
                        onAddClicked {
                            smoothScrollToSelected(rv_alternatives, it)
                            openArticleDetails(
                                it.productId,
                                openAddQuantity = true,
                                catalogId = addressCatalogId,
                                categoryEntryView = it
                            )
                        }
                    }
                }
            }
        }
    }
}

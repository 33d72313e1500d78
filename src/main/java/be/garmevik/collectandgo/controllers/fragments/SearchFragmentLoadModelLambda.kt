package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.headerWithSorting
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.extensions.addArticles
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import com.dalreza.framework.extensions.getString

/**
 * Loads the search results from the given productResponse into the recycler view.
 */
internal class SearchFragmentLoadModelLambda(
    /**
     * The fragment which enabled this lambda.
     */
    val fragment: SearchFragment,
    /**
     * The productResponse retrieved for the search request.
     */
    val productResponse: ProductViewsResponse,
    /**
     * Is this not the last page of results?
     */
    private val isNotLast: Boolean,
    /**
     * The suggested spelcheck term.
     */
    private val spelCheckSearch: String?,
) : (CogoListAdapter) -> Unit {

    /**
     * Builds the results list in a fixed order: sorting header first, then the optional "did you
     * mean" line, then the articles.
     */
    override fun invoke(adapter: CogoListAdapter) {
        adapter.headerWithSorting(block = HeaderBuilderCallback(this))

        //spelCheck
        spelCheckSearch?.let {
            // Only shown when a spelling suggestion exists; the suggested term fills the
            // placeholder in the localized "did you mean" label.
            adapter.text {
                info =
                    String.format(getString(R.string.label_product_search_did_you_mean), it)
            }
        }

        //searchResults
        productResponse.catalogEntryView?.let {
            // A null catalogEntryView adds no articles, leaving only the header and any
            // suggestion.
            adapter.addArticles(
                list = it,
                activity = fragment.requireActivity(),
                clicked = ArticleScrollCallback(this, adapter),
            )
        }
        //refresh the results list
        fragment.adapterResults.notifyDataSetChanged()
    }

}

/*
 * Fills the suggestions adapter from a SearchResponse, using only the first suggestion view's
 * entries. It adds rows only when that list is non-empty and the fragment's showKeys flag is set.
 * It then adds a header and one SearchFragmentSuggestionTermLambda row per term, sorted by
 * descending frequency, with dividers between rows. Finally it makes the suggestions RecyclerView
 * visible.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.model.dto.SearchResponse
import be.garmevik.collectandgo.model.dto.SearchTerm
import com.dalreza.framework.extensions.show
import kotlin.jvm.internal.Ref

/**
 * Loads the given terms into the recyclerView.
 */
internal class SearchFragmentSuggestionTermsLambda(
    /**
     * The fragment which enables the lambda.
     */
    val fragment: SearchFragment,
    /**
     * The terms to load.
     */
    private val terms: SearchResponse?
) : (CogoListAdapter) -> Unit {


    override fun invoke(adapter: CogoListAdapter) {
        // A null anywhere along this chain yields null, and the check below then adds nothing.
        val entrys = terms?.suggestionView?.firstOrNull()?.entrys

        // When this check fails, the adapter and the list's visibility are left as they were.
        if (!entrys.isNullOrEmpty() && fragment.showKeys) {
            adapter.header(SearchFragmentSuggestionsHeaderLambda)
            // The same IntRef is passed to every row lambda as a shared counter.
            val index = Ref.IntRef()
            // Starting at 1 makes the counter equal the number of rows added so far, including the
            // current row.
            index.element = 1
            entrys.sortedWith(SearchFragmentFrequencyComparator<SearchTerm>())
                .forEach { term ->
                    adapter.item(block = SearchFragmentSuggestionTermLambda(term, this, adapter, index, entrys))
                    // A divider follows every row except the last. With three terms, dividers come
                    // after rows 1 and 2 only.
                    if (index.element < entrys.size) {
                        adapter.divider()
                    }
                    index.element++
                }
            fragment.requireView().findViewById<RecyclerView>(R.id.rv_search_suggestions)
                .show()
        }
    }
}

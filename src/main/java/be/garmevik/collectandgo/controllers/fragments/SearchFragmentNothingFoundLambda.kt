package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.emptySearchItem

/**
 * Loads a nothing found message into the recycler view.
 */
internal class SearchFragmentNothingFoundLambda(
    /**
     * The fragment which enabled this lambda.
     */
    val fragment: SearchFragment,
    /**
     * If the messages is due to search string being too small.
     */
    val smallerThan2Message: Boolean,
) : (CogoListAdapter) -> Unit {

    /**
     * Adds a single empty-search row; smallerThan2Message chooses the too-short text over the
     * no-results text.
     */
    override fun invoke(adapter: CogoListAdapter) {
        adapter.emptySearchItem(SearchFragmentEmptySearchLambda(this))
    }
}

/*
 * Builds one clickable row in the suggestions list for a single search term. The row is created by
 * SearchFragmentSuggestionTermsLambda. It shows the term together with the toolbar's current query
 * text. A click copies the term into the toolbar SearchView, shows the spinner and starts a
 * product search for that term.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.appcompat.widget.SearchView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import be.garmevik.collectandgo.model.dto.SearchTerm
import kotlin.jvm.internal.Ref

internal class SearchFragmentSuggestionTermLambda(
    /**
     * The term to load.
     */
    private val term: SearchTerm,
    /**
     * The outer lambda.
     */
    private val outer: SearchFragmentSuggestionTermsLambda,
    /**
     * The current adapter to load in.
     */
    private val adapter: CogoListAdapter,
    /**
     * The current index adding.
     */
    private val index: Ref.IntRef,
    /**
     * The list of suggested keys.
     */
    private val suggestionList: List<SearchTerm>,
) : (ListItem.Builder) -> Unit {

    override fun invoke(builder: ListItem.Builder) {
        builder.title = this.term.term
        val searchView: SearchView =
            outer.fragment.requireView().findViewById(R.id.sv_toolbar)
        // The query is read once, when the row is built, not when it is clicked.
        builder.searchText = searchView.query.toString()
        builder.onClicked {
            outer.fragment.clearFilter()
            // Passing false to setQuery only fills the field. The search itself is started below
            // by searchProduct.
            outer.fragment.requireView().findViewById<SearchView>(R.id.sv_toolbar)
                .setQuery(this.term.term, false)
            outer.fragment.requireView().findViewById<SearchView>(R.id.sv_toolbar)
                .clearFocus()
            // If get() returns null, no spinner is shown, but the search still starts.
            outer.fragment.spinner.get()?.show(activity = outer.fragment.requireActivity())
            // The search uses the term itself, which matches the text just placed in the
            // SearchView.
            outer.fragment.searchProduct(
                articleName = this.term.term
            )
        }
    }
}

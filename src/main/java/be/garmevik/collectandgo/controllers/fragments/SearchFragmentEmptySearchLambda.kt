/*
 * Fills the EmptySearch builder for the search screen's no-results item. It reads the flag and the
 * fragment from the SearchFragmentNothingFoundLambda that creates it.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.EmptySearch
import be.garmevik.collectandgo.extensions.createSearchNoResultContactLabel
import com.dalreza.framework.extensions.getString

/**
 * The empty search item.
 */
internal class SearchFragmentEmptySearchLambda(
    private val outer: SearchFragmentNothingFoundLambda,
) : (EmptySearch.Builder) -> Unit {

    override fun invoke(builder: EmptySearch.Builder) {
        // The flag from the outer lambda chooses the title. True gives the too-short-search error,
        // and false gives the generic no-results text.
        builder.title = getString(
            if (outer.smallerThan2Message) R.string.label_search_error_less_then_2
            else R.string.label_product_search_no_results
        )

        // The third info line is built by the activity's contact-label helper, so the fragment
        // must be attached or requireActivity throws.
        builder.infoList = arrayListOf<CharSequence>(
            getString(R.string.label_product_search_no_results_info_1),
            getString(R.string.label_product_search_no_results_info_2),
            outer.fragment.requireActivity().createSearchNoResultContactLabel(
                getString(R.string.label_product_search_no_results_info_3)
            )
        )
    }
}

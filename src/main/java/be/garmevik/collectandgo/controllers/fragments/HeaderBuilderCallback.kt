/*
 * Fills in the search results header with a product count title and the active sorting label. Its
 * click handler opens a sorting bottom sheet and writes the picked sorting back to the fragment
 * and to SessionAnalytics.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.HeaderWithSorting
import be.garmevik.collectandgo.controllers.dialogs.SortingSelectBottomSheet
import be.garmevik.collectandgo.utilities.SessionAnalytics
import com.dalreza.framework.extensions.getString

internal class HeaderBuilderCallback(private val parent: SearchFragmentLoadModelLambda) : (HeaderWithSorting.Builder) -> Unit
{
    override fun invoke(builder: HeaderWithSorting.Builder)
    {
        // Only totals above 1 use the plural text with ||AMOUNT|| filled in, so 5 gives the count
        // label with 5. Both 1 and 0 fall to the singular label.
        builder.title = if (parent.productResponse.recordSetTotal > 1) getString(R.string.label_products_count).replace("||AMOUNT||", parent.productResponse.recordSetTotal.toString()) else getString(R.string.label_products_count_single)
        builder.sorting = getString(parent.fragment.activeSorting.stringRes)
        builder.onSortingClicked { SortingSelectBottomSheet().withActiveSorting(parent.fragment.activeSorting).showSorting(parent.fragment.requireActivity().supportFragmentManager) { s ->
            parent.fragment.activeSorting = s
            SessionAnalytics.searchSorting = s.name
        } }
    }
}

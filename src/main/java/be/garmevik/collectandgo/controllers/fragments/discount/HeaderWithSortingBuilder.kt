/*
 * Fills the sortable list header with a product-count title, the label of the fragment's active
 * sorting, and a click action that opens the sorting sheet.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.HeaderWithSorting
import com.dalreza.framework.extensions.getString

class HeaderWithSortingBuilder(
    val outer: LoadModelAdapterBuilder
) : (HeaderWithSorting.Builder) -> Unit
{
    override fun invoke(builder: HeaderWithSorting.Builder)
    {
        // Example: a recordSetTotal of 12 puts "12" in place of the ||AMOUNT|| marker, while 0 or
        // 1 both take the singular label.
        builder.title = (
            if (outer.productResponse.recordSetTotal > 1)
                getString(R.string.label_products_count)
                    .replace(
                        "||AMOUNT||", outer.productResponse.recordSetTotal.toString())
            else
                getString(R.string.label_products_count_single)
        )
        // The label is read once here, so it shows the sorting that was active when the header was
        // built.
        builder.sorting = (
            getString(outer.fragment.activeSorting.stringRes)
        )
        // The opener keeps this builder so it can reach the fragment through outer.outer.
        builder.onSortingClicked(SortingSheetOpener(this))
    }
}

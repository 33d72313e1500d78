/*
 * Sets a plain list header's title to the response's product count, with the same wording rule as
 * HeaderWithSortingBuilder but no sorting control.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

class RecordCountTitleBuilder(
    private val outer: LoadModelAdapterBuilder
) : (ListHeader.Builder) -> Unit
{
    override fun invoke(builder: ListHeader.Builder)
    {
        // Totals above 1 fill ||AMOUNT|| in the plural label, so 3 gives "3". A total of 1 or less
        // uses the singular label.
        builder.title = (
            if (outer.productResponse.recordSetTotal > 1)
                getString(R.string.label_products_count)
                    .replace(
                        "||AMOUNT||", outer.productResponse.recordSetTotal.toString())
            else
        getString(R.string.label_products_count_single)
        )
    }
}

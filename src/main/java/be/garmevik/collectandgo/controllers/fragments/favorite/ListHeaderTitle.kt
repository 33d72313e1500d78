/*
 * Builds a list header's product-count label and assigns it as the builder's title.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

class ListHeaderTitle(private val totalCount: Int) : (ListHeader.Builder) -> Unit {

    override fun invoke(builder: ListHeader.Builder) {
        // For example, 1 gives the singular string and 3 gives "3" in the plural string. The value
        // -1 marks an unknown count and shows "..." instead.
        val itemsCountLabel = if (totalCount == 1) {
            getString(R.string.label_products_count_single)
        } else {
            getString(R.string.label_products_count).replace(
                "||AMOUNT||",
                if (totalCount == -1) "..." else totalCount.toString()
            )
        }
        builder.title = itemsCountLabel
    }
}

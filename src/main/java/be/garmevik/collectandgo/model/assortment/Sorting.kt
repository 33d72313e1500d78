/*
 * Lists the product sort orders, each paired with a label string resource and a paramWsc number
 * from 1 to 4.
 */
package be.garmevik.collectandgo.model.assortment

import androidx.annotation.StringRes
import be.garmevik.collectandgo.R

enum class Sorting {
    Relevance {
        @StringRes
        override val stringRes = R.string.label_products_sort_by_relevance
        override val paramWsc = 1
    },
    AZ {
        @StringRes
        override val stringRes = R.string.label_products_sort_by_AZ
        override val paramWsc = 2
    },
    PriceAscending {
        @StringRes
        override val stringRes = R.string.label_products_sort_by_price_base
        override val paramWsc = 3
    },
    PriceDescending {
        @StringRes
        override val stringRes = R.string.label_products_sort_by_price_unit
        override val paramWsc = 4
    };

    /**
     * The get: target puts StringRes on the generated getter, so callers of stringRes are checked
     * as using a string resource id.
     */
    @get:StringRes
    abstract val stringRes: Int

    /**
     * Every constant supplies its own value, and the four values are distinct: Relevance 1, AZ 2,
     * PriceAscending 3, PriceDescending 4.
     */
    abstract val paramWsc: Int
}

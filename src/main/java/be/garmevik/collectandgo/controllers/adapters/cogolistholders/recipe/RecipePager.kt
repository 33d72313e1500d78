/*
 * Holds what a pager row needs: its adapter, its index among pagers, and the callback fired when a
 * page settles; the Builder makes the adapter mandatory.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.controllers.adapters.RecipeItemsAdapter
import be.garmevik.collectandgo.model.assortment.OrderableArticle

data class RecipePager(val adapter: RecipeItemsAdapter, val indexOfPager:Int,val onPageChange: (index: Int,orderableArticle: OrderableArticle)  -> Unit) {
    class Builder {
        var adapter: RecipeItemsAdapter? = null
        var indexOfPager=0
        var onPageChange: (index: Int,orderableArticle: OrderableArticle) -> Unit = { _, _  ->  }
        /**
         * Throws IllegalArgumentException when adapter was never set; indexOfPager defaults to 0
         * and onPageChange to a no-op.
         */
        fun build(): RecipePager {
            if (adapter == null) throw IllegalArgumentException("RecipePager needs an adapter")
            return RecipePager(adapter!!,indexOfPager, onPageChange)
        }

        inline fun onChange(noinline block: (index: Int,orderableArticle: OrderableArticle) -> Unit) {
            onPageChange = block;
        }
    }
}

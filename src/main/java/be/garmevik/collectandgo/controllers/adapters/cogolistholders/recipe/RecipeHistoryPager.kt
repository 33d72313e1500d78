/*
 * Holds what one recipe history pager row needs: its adapter, its pager index and a page-change
 * handler. A mutable Builder collects these values and turns them into the immutable pager.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.controllers.adapters.RecipeHistoryAdapter
import be.garmevik.collectandgo.model.recipe.RecipeDetail

data class RecipeHistoryPager(val adapter: RecipeHistoryAdapter, val indexOfPager: Int
                              , val onPageChange: (Int, RecipeDetail) -> Unit) {

    class Builder {
        var adapter: RecipeHistoryAdapter? = null
        var indexOfPager = 0
        var onPageChange : (Int, RecipeDetail) -> Unit = { _, _ -> }

        fun build(): RecipeHistoryPager {
            // An adapter is required, so build() throws IllegalArgumentException without one; the
            // index defaults to 0 and the handler does nothing.
            val adapter = adapter ?: throw IllegalArgumentException("RecipePager needs an adapter")
            return RecipeHistoryPager(adapter, this.indexOfPager, this.onPageChange)
        }

        fun onChange(block: (Int, RecipeDetail) -> Unit){
            onPageChange = block
        }

    }
}

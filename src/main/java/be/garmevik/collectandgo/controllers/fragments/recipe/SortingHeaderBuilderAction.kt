/*
 * Configures the ingredient section header, showing the ingredient title and the current sorting
 * text. A click on the sorting opens the sorting sheet.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.HeaderWithSorting
import be.garmevik.collectandgo.controllers.dialogs.QuantitySorting

import com.dalreza.framework.extensions.getString

/**
 * sorting and loadModel are public so that SortingSheetAction can read them.
 */
internal class SortingHeaderBuilderAction(
    val sorting: QuantitySorting,
    val loadModel: RecipeDetailLoadModelAction,
    private val adapter: CogoListAdapter
) : ((HeaderWithSorting.Builder) -> Unit) {
    override fun invoke(builder: HeaderWithSorting.Builder) {
        builder.title = R.string.label_recipe_detail_section_ingredient.getString()
        builder.sorting = this.sorting.sortingText
        // Each call creates a new sheet action around this builder action.
        builder.onSortingClicked(SortingSheetAction(this))
    }
}

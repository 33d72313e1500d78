/*
 * Shows a recipe history list with each row bound to its RecipeDetail. A tap on the row view
 * records its position in row_index. The row's own callback then reports the recipe together with
 * row_index to onClicked. Replacing recipes redraws every row.
 */
package be.garmevik.collectandgo.controllers.adapters

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeHistoryItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeHistoryItemView
import be.garmevik.collectandgo.model.recipe.RecipeDetail

import com.dalreza.framework.extensions.inflate

import org.jetbrains.anko.sdk25.coroutines.onClick

class RecipeHistoryAdapter(
    var onClicked: (RecipeDetail, Int) -> Unit,
    var index : Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts at -1, meaning no row has been tapped. It is shared by all rows and keeps the last
     * tapped position.
     */
    var row_index = -1
    var recipes: List<RecipeDetail> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_recipe_history).apply {
            // Makes each inflated row fill its parent in both directions, replacing the layout
            // params it got from inflate.
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        return RecipeHistoryItemView(view)
    }

    override fun getItemCount() = recipes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecipeHistoryItemView) {
            holder.itemView.onClick {
                row_index = position;
            }

            holder.bind(
                RecipeHistoryItem(
                    recipes[position],
                    { onClicked(recipes[position], row_index) }
                )
            )
        }
    }
}

/*
 * Binds a recipe ingredient row, showing its concatenated text and its checked state on a check
 * button. A tap on either the button or the row flips the selection, stores it in the ingredient,
 * and then passes the ingredient to the callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeButtonView

import org.jetbrains.anko.sdk25.coroutines.onClick

class CheckItemView(v: View) : RecyclerView.ViewHolder(v) {
	fun bind(itemRecipe: RecipeCheckItem) {
		itemView.findViewById<TextView>(R.id.tv_instructions).text = itemRecipe.ingredient.ingredientStringConcatenated
		// Setting the selection from the model on every bind means the row shows this ingredient's
		// state, not one left from an earlier bind.
		itemView.findViewById<PaintCodeButtonView>(R.id.biv_check).isSelected = itemRecipe.ingredient.isChecked
		itemView.findViewById<PaintCodeButtonView>(R.id.biv_check).onClick {
			itemView.findViewById<PaintCodeButtonView>(R.id.biv_check).isSelected = !itemView.findViewById<PaintCodeButtonView>(R.id.biv_check).isSelected
			// Flipping first means the callback sees the new state, so an unchecked ingredient
			// arrives checked.
			itemRecipe.ingredient.isChecked = itemView.findViewById<PaintCodeButtonView>(R.id.biv_check).isSelected
			itemRecipe.onClicked.invoke(itemRecipe.ingredient)
		}
		// Tapping anywhere on the row toggles the check as well
		itemView.onClick {
			itemView.findViewById<PaintCodeButtonView>(R.id.biv_check).isSelected = !itemView.findViewById<PaintCodeButtonView>(R.id.biv_check).isSelected
			itemRecipe.ingredient.isChecked = itemView.findViewById<PaintCodeButtonView>(R.id.biv_check).isSelected
			itemRecipe.onClicked.invoke(itemRecipe.ingredient)
		}
	}
}

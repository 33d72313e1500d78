/*
 * Binds a bullet row by putting the recipe item's ingredient text into its text view.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

class BulletItemView(v: View) : RecyclerView.ViewHolder(v) {


    fun bind(itemRecipe: RecipeBulletItem) {
        itemView.findViewById<TextView>(R.id.tv_instructions).text = itemRecipe.ingredient
    }

}

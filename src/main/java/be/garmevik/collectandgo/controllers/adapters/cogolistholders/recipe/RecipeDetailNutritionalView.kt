/*
 * Fills the nutrition section of a recipe detail with four rows: energy in kcal, and
 * carbohydrates, fat and protein in grams. Each row gets a label and a formatted value.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.getFormatDouble

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show

class RecipeDetailNutritionalView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: RecipeDetailNutritional) = with(itemView) {
        // show receives whether the value is non-null. The label and value text below are set in
        // every case, so getFormatDouble gets the value's string form even when the value is null.
        findViewById<ConstraintLayout>(R.id.cl_energy).show(item.recipe.energy != null)
        findViewById<TextView>(R.id.tv_energy).text = getString(R.string.label_recipe_detail_nutritional_energy)
        // The number is turned into a string before formatting, and then the unit suffix is
        // appended; for example, an energy of 450.0 reaches getFormatDouble as "450.0", followed
        // by " kcal".
        findViewById<TextView>(R.id.tv_energy_value).text = "${getFormatDouble(item.recipe.energy.toString())} kcal"

        findViewById<ConstraintLayout>(R.id.cl_carbo).show(item.recipe.carbohydrates != null)
        findViewById<TextView>(R.id.tv_carbo).text = getString(R.string.label_recipe_detail_nutritional_carbohydrate)
        findViewById<TextView>(R.id.tv_carbo_value).text = "${getFormatDouble(item.recipe.carbohydrates.toString())} g"

        findViewById<ConstraintLayout>(R.id.cl_fat).show(item.recipe.fat != null)
        findViewById<TextView>(R.id.tv_fat).text = getString(R.string.label_recipe_detail_nutritional_fat)
        findViewById<TextView>(R.id.tv_fat_value).text = "${getFormatDouble(item.recipe.fat.toString())} g"

        findViewById<ConstraintLayout>(R.id.cl_protein).show(item.recipe.proteins != null)
        findViewById<TextView>(R.id.tv_protein).text = getString(R.string.label_recipe_detail_nutritional_protein)
        findViewById<TextView>(R.id.tv_protein_value).text = "${getFormatDouble(item.recipe.proteins.toString())} g"
    }
}

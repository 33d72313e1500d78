/*
 * Binds a SectionHeaderRecipe to its row view: the title and its size go to tv_header_title, and
 * the subtext goes to tv_remove.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

class SectionHeaderRecipeView(v: View): RecyclerView.ViewHolder(v) {
    fun bind(item: SectionHeaderRecipe) {
        itemView.findViewById<TextView>(R.id.tv_header_title).text = item.title
        // The TextView setter reads this value in sp units, so the default of 22 means 22sp.
        itemView.findViewById<TextView>(R.id.tv_header_title).textSize = item.textSize
        itemView.findViewById<TextView>(R.id.tv_remove).text = item.subText
        // Runs on every bind, so whatever typeface tv_remove had before is overwritten with the
        // default.
        itemView.findViewById<TextView>(R.id.tv_remove).setTypeface(Typeface.DEFAULT)
    }
}

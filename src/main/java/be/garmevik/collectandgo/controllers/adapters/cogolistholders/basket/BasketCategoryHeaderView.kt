/*
 * Shows a category header row by writing its title into the row's text view.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

class BasketCategoryHeaderView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(header: BasketCategoryHeader) {
        // Upper-cases only when the flag is exactly true; false or null leave the title as given.
        itemView.findViewById<TextView>(R.id.tv_category_title).text = if (header.upperCase == true) header.category?.toUpperCase() else header.category
    }

}

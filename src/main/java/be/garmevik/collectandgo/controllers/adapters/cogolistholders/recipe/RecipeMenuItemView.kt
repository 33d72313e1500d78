/*
 * Binds a RecipeMenuItem to its recycled row, filling the image and title and wiring taps to the
 * item's suspend onClicked.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.utilities.GlideApp

import org.jetbrains.anko.sdk25.coroutines.onClick

class RecipeMenuItemView(v: View): RecyclerView.ViewHolder(v) {
    /**
     * Glide shows the placeholder until imageUrl loads; the Anko onClick runs the handler in a
     * coroutine and replaces the previous listener.
     */
    fun bind(item: RecipeMenuItem) {

        //Setting the image
        GlideApp.with(itemView)
            .load(item.recipeMenu.imageUrl)
            .placeholder(R.drawable.iconarticleplaceholder)
            .centerInside()
            .into(itemView.findViewById<AppCompatImageView>(R.id.iv_menu))

        //Setting the title
        itemView.findViewById<AppCompatTextView>(R.id.tv_menu_title).apply {
            text = item.recipeMenu.title
        }

        //Handeling clicks
        itemView.onClick { item.onClicked() }
    }
}

/*
 * Binds a button row by setting its button's text to the item's title and calling the item's click
 * action when the button is clicked.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeButtonView

import android.view.View

import org.jetbrains.anko.sdk25.coroutines.onClick

class ButtonItemView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: ButtonItem) {
        val itemView = itemView
        with(itemView) {
            findViewById<PaintCodeButtonView>(R.id.btn).text = item.title
            // Anko's coroutine onClick runs this handler inside a coroutine on each click.
            findViewById<PaintCodeButtonView>(R.id.btn).onClick { item.onClicked() }
        }
    }

}

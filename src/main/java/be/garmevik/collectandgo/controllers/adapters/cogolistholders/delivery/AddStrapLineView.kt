/*
 * Binds an AddStrapLine to its row: the text goes into tv_text, and taps on the whole row call the
 * item's callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import org.jetbrains.anko.sdk25.coroutines.onClick

class AddStrapLineView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: AddStrapLine) {
        itemView.also {

            it.findViewById<TextView>(R.id.tv_text).apply {
                text = item.text
            }

            // Each bind sets the listener again, so a recycled row calls the callback of the item
            // bound to it most recently.
            it.onClick {
                item.onClicked()
            }
        }
    }
}

/*
 * Binds an UnderlinedToggleItem to a recycled row: tv_header_toggle shows the item's title, is
 * underlined, and tapping it calls the item's onClicked.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.underline

import org.jetbrains.anko.sdk25.coroutines.onClick

class UnderlinedToggleItemView(v : View) : RecyclerView.ViewHolder(v) {

    fun bind(item : UnderlinedToggleItem) {

        with(itemView) {

            findViewById<TextView>(R.id.tv_header_toggle).text = item.title

            findViewById<TextView>(R.id.tv_header_toggle).underline()

            // The listener is set again on each bind, so a tap calls the callback of the item
            // bound last.
            findViewById<TextView>(R.id.tv_header_toggle).onClick {
                item.onClicked()
            }

        }

    }

}

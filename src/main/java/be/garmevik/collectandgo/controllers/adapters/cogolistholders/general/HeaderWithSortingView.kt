/*
 * Binds a HeaderWithSorting item to a recycled row: sets the title text and size, shows the item's
 * sorting label on the button, and forwards button clicks to the item's callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.ButtonIconView
import com.dalreza.framework.extensions.getString
import org.jetbrains.anko.sdk25.coroutines.onClick

class HeaderWithSortingView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: HeaderWithSorting){
        itemView.findViewById<TextView>(R.id.tv_header_title).text = item.title
        itemView.findViewById<TextView>(R.id.tv_header_title).textSize = item.textSize
        // The resource string's ||SORTING|| placeholder is replaced by the current label, so the
        // spoken description names the active sort.
        itemView.findViewById<ButtonIconView>(R.id.btn_sorting).contentDescription = getString(R.string.accessibility_products_open_sort).replace("||SORTING||", item.sortingString)
        itemView.findViewById<ButtonIconView>(R.id.btn_sorting).text = item.sortingString
        // The listener is set again on every bind, so a recycled row invokes the callback of the
        // item it currently shows.
        itemView.findViewById<ButtonIconView>(R.id.btn_sorting).onClick {
            item.onSortingClicked()
        }
    }
}

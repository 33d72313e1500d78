/*
 * Binds a SwitchItem to a row with a title, an optional count and a switch, and passes user
 * toggles back to the item. bind fills the views and content descriptions, then attaches a change
 * handler. unbind removes that handler.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show

import org.jetbrains.anko.sdk25.coroutines.onCheckedChange

class SwitchItemView(v: View) : RecyclerView.ViewHolder(v){
    fun bind(filterItem: SwitchItem){
        //Initialize View with default values
        itemView.findViewById<TextView>(R.id.tv_switch_title).text = filterItem.title

        // The count is only filled and shown when it is non-null; a null count leaves the view's
        // visibility as it was.
        if(filterItem.count != null){
            itemView.findViewById<TextView>(R.id.tv_filter_count).text = filterItem.count
            itemView.findViewById<TextView>(R.id.tv_filter_count).show()
        }

        itemView.findViewById<SwitchCompat>(R.id.sw_switch).isChecked = filterItem.isActive

        localizeAccessbility(filterItem)

        //Update content description of the switch for accessibility
        (if(filterItem.isActive) R.string.accessibility_selected.getString()
        else R.string.accessibility_not_selected.getString()).apply {
            itemView.findViewById<SwitchCompat>(R.id.sw_switch).contentDescription = "${filterItem.title} $this"
        }

        //Add events to Switchcompat
        itemView.findViewById<SwitchCompat>(R.id.sw_switch).onCheckedChange { compoundButton, isChecked ->
            if(itemView.visibility == View.VISIBLE) filterItem.onSwitched(isChecked)
            // onSwitched runs only while the row is visible, but isActive and the description are
            // updated on every toggle.
            filterItem.isActive = isChecked
            localizeAccessbility(filterItem)

            //Update content description of the switch for accessibility
            (if(filterItem.isActive) R.string.accessibility_selected.getString() else R.string.accessibility_not_selected.getString()).apply {
                itemView.findViewById<SwitchCompat>(R.id.sw_switch).contentDescription = "${filterItem.title} $this"
            }
        }
    }

    fun unbind(){
        // Clearing the listener before rebinding keeps a later isChecked assignment from running
        // the previous item's handler.
        itemView.findViewById<SwitchCompat>(R.id.sw_switch).setOnCheckedChangeListener(null)
    }

    /**
     * Does nothing and returns null for a null title. A checked switch gets the deactivate text
     * and an unchecked one the activate text, with ||FILTER|| replaced by the title.
     */
    fun localizeAccessbility(filterItem: SwitchItem) = filterItem.title?.let {
        //Set filter text content description
        val filter = if(itemView.findViewById<SwitchCompat>(R.id.sw_switch).isChecked) R.string.accessibility_products_filter_deactivate.getString().replace("||FILTER||", it)
        else R.string.accessibility_products_filter_activate.getString().replace("||FILTER||", it)
        itemView.findViewById<SwitchCompat>(R.id.sw_switch).contentDescription = filter
    }
}

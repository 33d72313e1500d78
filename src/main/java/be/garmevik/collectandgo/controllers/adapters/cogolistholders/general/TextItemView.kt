/*
 * Fills a text row from a TextItem and applies each optional style only when its value is
 * non-null. Changeable rows also subscribe to ChangeTextEvent on the Bus, keyed to the row's view,
 * so that later events can recolor or replace the text.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getPx
import com.dalreza.framework.extensions.hide
import com.talvino.framework.busmodule.Bus

class TextItemView(v: View) : RecyclerView.ViewHolder(v){
    fun bind(item: TextItem) = with(itemView){
        itemView.findViewById<TextView>(R.id.tv_info).text = item.spannableInfo ?: item.info
        itemView.findViewById<View>(R.id.v_space).hide(!item.space)

        item.textColor?.let {
            // textColor holds a color resource id, which is resolved to a color here.
            itemView.findViewById<TextView>(R.id.tv_info).setTextColor(ContextCompat.getColor(itemView.context, it))
        }

        item.maxHeight?.let {
            itemView.findViewById<TextView>(R.id.tv_info).height = it.getPx()
        }

        if(item.changeable){
            Bus.subscribe<ChangeTextEvent>(itemView){
                // An error event turns the text red_delete and any other event turns it black; a
                // null text keeps the current one.
                itemView.findViewById<TextView>(R.id.tv_info).setTextColor(ContextCompat.getColor(itemView.context, if(it.error) R.color.red_delete else R.color.black))
                it.text?.let { itemView.findViewById<TextView>(R.id.tv_info).text = it }
            }
        }

        item.textSize?.let {
            itemView.findViewById<TextView>(R.id.tv_info).textSize = it
        }
    }
}

/*
 * Fills a row's title view from a ButtonLinkItem and wires a tap on it to the item's callback. For
 * underlined links it also adds the underline paint flag and sets a dark gray text color.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R

import org.jetbrains.anko.sdk25.coroutines.onClick

class ButtonLinkItemView(v: View) : RecyclerView.ViewHolder(v) {
	fun bind(item: ButtonLinkItem) {
		itemView.findViewById<TextView>(R.id.tv_title).text = item.title
		itemView.findViewById<TextView>(R.id.tv_title).onClick { item.onClicked() }
		if (item.underlinedLink) {
			// OR-ing keeps the view's existing paint flags and only adds underlining.
			itemView.findViewById<TextView>(R.id.tv_title).paintFlags = itemView.findViewById<TextView>(R.id.tv_title).paintFlags or Paint.UNDERLINE_TEXT_FLAG
			itemView.findViewById<TextView>(R.id.tv_title).setTextColor(PaintCode.cogo_gray_dark)
		}
	}
}

/*
 * Shows a SimpleMessageData in a list row by setting its text and, when whiteBackground is true,
 * painting the container white.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import org.jetbrains.anko.backgroundColor

class SimpleMessageHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: SimpleMessageData) {
        itemView.findViewById<TextView>(R.id.tv_message).text = item.message

        // Only the true case changes the background; when the flag is false, the layout's current
        // color is left as it is.
        if (item.whiteBackground) {
            itemView.findViewById<ConstraintLayout>(R.id.cl_mss).backgroundColor = Color.WHITE
        }

    }
}

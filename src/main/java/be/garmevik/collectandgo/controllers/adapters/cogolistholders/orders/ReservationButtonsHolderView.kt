/*
 * Binds a ReservationButtonsHolder to a list row: it shows or hides the annul button by its flag,
 * sets both button labels from string resources, and wires each button's click to the matching
 * suspend callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeButtonView

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show

import org.jetbrains.anko.sdk25.coroutines.onClick

class ReservationButtonsHolderView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: ReservationButtonsHolder) {

        itemView.findViewById<PaintCodeButtonView>(R.id.btn_annul).show(item.showAnnul)

        // Labels
        itemView.findViewById<PaintCodeButtonView>(R.id.btn_amend).text = R.string.label_reservation_details_amend.getString()
        itemView.findViewById<PaintCodeButtonView>(R.id.btn_annul).text = R.string.label_reservation_details_cancel.getString()

        // Bind buttons
        itemView.findViewById<PaintCodeButtonView>(R.id.btn_amend).onClick {
            item.onAmendClicked()
        }
        itemView.findViewById<PaintCodeButtonView>(R.id.btn_annul).onClick {
            item.onAnnulClicked()
        }
    }
}

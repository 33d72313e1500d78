/*
 * Fills a recycled address row from a DeliverableAddress: delivery-option label, select or
 * selected button, edit link, city and street, and the Xtra block and icon. Both row and button
 * taps call onClickedSelect. Steps run in order and later steps win, so the bottomsheetMode block
 * at the end overrides the visibility set above it. The bind also saves the address's deletability
 * in canDel.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeView
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.dalreza.framework.extensions.underline
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.setBackgroundColorResource

class DeliverableAddressView(v : View) : RecyclerView.ViewHolder(v) {

    /**
     * Stays true until the first bind. Each bind then overwrites it with isDeletable, or false
     * when address is null.
     */
    var canDel = true;

    fun bind(item : DeliverableAddress) {
        itemView.findViewById<TextView>(R.id.tv_delivery_option).text = if(item.address?.isFloor == true) getString(R.string.label_home_delivery_address_delivery_at_floor) else getString(R.string.label_home_delivery_address_delivery_to_door)
        // Both buttons are reset to the unselected state before the isSelected check, because a
        // recycled holder may still show the previous item's selected button.
        itemView.findViewById<Button>(R.id.btn_selected).hide()
        itemView.findViewById<Button>(R.id.btn_selected).text = getString(R.string.label_home_delivery_address_isselected)
        itemView.findViewById<Button>(R.id.btn_select).show()
        itemView.findViewById<Button>(R.id.btn_select).text = getString(R.string.label_home_delivery_address_select)
        itemView.findViewById<Button>(R.id.btn_select).onClick {
            item.onClickedSelect.invoke()
        }
        // A tap anywhere on the row does the same as the select button.
        itemView.onClick { item.onClickedSelect.invoke() }
        if(item.address?.isSelected ?: false) {
            itemView.findViewById<Button>(R.id.btn_selected).show()
            itemView.findViewById<Button>(R.id.btn_select).hide()
        }

        // The isEditable call below sets this view's visibility again, so that later call decides
        // what shows.
        itemView.findViewById<TextView>(R.id.tv_change_address).hide(item.address?.isCustom ?: true)
        itemView.findViewById<TextView>(R.id.tv_change_address).onClick {
            item.onClickedChange.invoke()
        }

        itemView.findViewById<TextView>(R.id.tv_city).text = item.address?.cityAndZip
        itemView.findViewById<TextView>(R.id.tv_street).text = item.address?.addressLine
        itemView.findViewById<TextView>(R.id.tv_xtra_indicator).text = getString(R.string.label_home_delivery_address_your_xtra_address).toUpperCase()

        itemView.findViewById<ConstraintLayout>(R.id.cl_xtra).show(item.address?.isXtra ?: false)
        canDel = item.address?.isDeletable ?: false;

        itemView.findViewById<TextView>(R.id.tv_change_address).hide(!(item.address?.isEditable ?: false))
        itemView.findViewById<TextView>(R.id.tv_change_address).text = getString(R.string.label_home_delivery_edit_address_link)
        itemView.findViewById<TextView>(R.id.tv_change_address).underline()
        itemView.findViewById<PaintCodeView>(R.id.pcv_delivery_option).hide(!(item.address?.isXtra ?: false))

        // Runs last so it can hide the buttons, edit link and icon that the steps above may have
        // shown, and swap the row background.
        if (item.bottomsheetMode) {
            itemView.findViewById<Button>(R.id.btn_select).hide()
            itemView.findViewById<Button>(R.id.btn_selected).hide()
            itemView.findViewById<TextView>(R.id.tv_change_address).hide()
            itemView.setBackgroundColorResource(R.color.cogo_background)
            itemView.findViewById<PaintCodeView>(R.id.pcv_delivery_option).hide()
        }
    }

}

/*
 * Fills an UndeliverableAddress row with a fixed not-available message, plus the city with zip and
 * the address line from its ContactInfo. It also sets an uppercased label, and the label's
 * container is shown according to isXtra.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show

class UndeliverableAddressView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: UndeliverableAddress) {
        itemView.findViewById<TextView>(R.id.tv_error_indicator).text = getString(R.string.label_home_delivery_address_not_available)
        itemView.findViewById<TextView>(R.id.tv_city).text = item.address.cityAndZip
        itemView.findViewById<TextView>(R.id.tv_street).text = item.address.addressLine

        // toUpperCase without an argument uses the device's default locale.
        itemView.findViewById<TextView>(R.id.tv_xtra_indicator).text = getString(R.string.label_home_delivery_address_your_xtra_address).toUpperCase()
        itemView.findViewById<ConstraintLayout>(R.id.cl_xtra).show(item.address.isXtra)
    }
}

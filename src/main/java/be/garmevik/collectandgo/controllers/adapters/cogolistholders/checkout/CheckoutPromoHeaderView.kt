/*
 * Holder for the missed-promotions header row. It takes no item: bind always fills the title and
 * subtitle from fixed string resources, with the same layout ids as the favourites header.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString

class CheckoutPromoHeaderView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind() = with(itemView) {
        findViewById<TextView>(R.id.tv_header_title).text = getString(R.string.label_checkout_missed_promotions_header)
        findViewById<TextView>(R.id.tv_header_subtitle).text =
            getString(R.string.label_checkout_missed_promotions_subheader)
    }
}

/*
 * Holder for the favourites header row. It takes no item: bind always sets the title and subtitle
 * from fixed string resources, so every instance looks the same.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString

class CheckoutFavHeaderView(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * There is no item parameter, because a CheckoutFavHeader carries no data.
     */
    fun bind() = with(itemView) {
        findViewById<TextView>(R.id.tv_header_title).text = getString(R.string.label_checkout_favourites_header)
        findViewById<TextView>(R.id.tv_header_subtitle).text =
            getString(R.string.label_checkout_favourites_subheader)
    }
}

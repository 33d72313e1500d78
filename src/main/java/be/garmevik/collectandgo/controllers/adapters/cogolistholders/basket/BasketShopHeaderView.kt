/*
 * Fills a shop header row from its shop: the top bar is painted in the shop's colour and the label
 * shows its localized name.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

class BasketShopHeaderView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(header: BasketShopHeader) {
        itemView.findViewById<View>(R.id.v_top_bar).setBackgroundColor(header.shop.color)
        itemView.findViewById<TextView>(R.id.tv_shop).text = header.shop.localizedName
    }

}

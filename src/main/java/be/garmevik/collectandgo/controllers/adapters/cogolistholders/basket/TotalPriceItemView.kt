/*
 * Binds one total-price row of a RecyclerView list from a TotalPriceItem: a title, a price or a
 * clickable link, an info icon and an optional service-cost banner. Every view is reset on each
 * bind, so a recycled holder never shows state left over from an earlier item. Subclasses can
 * override bind to add to it.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.ButtonIconView
import be.garmevik.collectandgo.views.NoServiceCostView

import com.dalreza.framework.extensions.expandHitArea
import com.dalreza.framework.extensions.getPx
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.show

import org.jetbrains.anko.sdk25.coroutines.onClick

abstract class TotalPriceItemView(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Read once at construction, before any bind recolours the view, so the layout's own colours
     * can be restored on plain price rows.
     */
    private val priceColors = v.findViewById<TextView>(R.id.tv_price).textColors

    open fun bind(item: TotalPriceItem) {
        with(itemView.findViewById<TextView>(R.id.tv_price_title)) {
            text = item.title
        }
        with(itemView.findViewById<TextView>(R.id.tv_price)) {
            // Only the link case recolours and attaches a click handler; a plain price takes the
            // layout's colour and no handler back, as the holder may be recycled from a link row.
            if(item.clickLinkText != null) {
                setTextColor(ContextCompat.getColor(itemView.context, R.color.cogo_blue))
                onClick { item.onLinkClicked() }
            } else {
                setTextColor(priceColors)
                setOnClickListener(null)
            }

            // When both are set, the link text replaces the price.
            text = item.clickLinkText ?: item.price
        }
        with(itemView.findViewById<ButtonIconView>(R.id.pcv_icon_info)) {
            invisible(!item.isInfo)
            onClick { item.onIconClicked() }
            // If the item gives no accessibilityInfo, a generic more-info description is used.
            contentDescription = item.accessibilityInfo ?: getString(R.string.accessibility_general_more_info)
            // Enlarges the touch area by 8, converted to pixels by getPx.
            expandHitArea(8.getPx())
        }
        // Hidden first and shown again only when serviceCost is not null, so a recycled row drops
        // the previous item's banner.
        itemView.findViewById<NoServiceCostView>(R.id.nscv_discount).hide()
        item.serviceCost?.let { serviceText ->
            if (itemView.findViewById<NoServiceCostView>(R.id.nscv_discount) != null)  {
                itemView.findViewById<NoServiceCostView>(R.id.nscv_discount).show()
                itemView.findViewById<NoServiceCostView>(R.id.nscv_discount).noServiceCostText = serviceText
            }
        }
    }
}

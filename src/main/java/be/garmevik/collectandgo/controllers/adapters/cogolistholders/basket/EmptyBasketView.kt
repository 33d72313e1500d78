/*
 * Binds the empty basket row, sets its label and accessibility descriptions, and stretches the row
 * to most of the screen height.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.app.Activity
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.px

import kotlinx.android.synthetic.main.holder_basket_empty.view.*

class EmptyBasketView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind() {
        itemView.apply {
            tv_empty_basket.text = getString(R.string.label_reservations_empty)
            tv_empty_basket.contentDescription = getString(R.string.accessibility_basket_empty)
            pv_empty_basket.contentDescription = getString(R.string.accessibility_basket_empty)
            // Fill the screen height minus the action bar and fixed offsets
            val displayMetrics = itemView.displayMetrics()
            val height = displayMetrics.heightPixels
            val tv = TypedValue()
            (context as Activity).theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
            val actionBarHeight = tv.getDimension(displayMetrics)
            // For example, a 2000 px screen with a 168 px action bar gives 1832 minus 32.px and
            // 48.px; toInt truncates.
            itemView.layoutParams.height = height - actionBarHeight.toInt() - 32.px - 48.px
        }
    }
}

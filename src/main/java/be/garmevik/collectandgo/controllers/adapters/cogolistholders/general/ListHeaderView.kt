/*
 * Binds a ListHeader to a recycled RecyclerView row, setting the spacer, a delivery-mode icon, the
 * add button and the title, which can end in an info icon. Views are hidden first and then shown
 * again by the item's fields, because a recycled holder keeps whatever state the previous item
 * left.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeButtonView
import be.garmevik.collectandgo.views.PaintCodeView

import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show

import org.jetbrains.anko.sdk25.coroutines.onClick

class ListHeaderView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: ListHeader) = with(itemView) {
        findViewById<View>(R.id.v_space).show(item.space)
        // Hide both icons and their container first, so that only the one matching the current
        // mode shows again below.
        findViewById<ConstraintLayout>(R.id.cl_icon).hide()
        findViewById<PaintCodeView>(R.id.pcv_delivery).hide()
        findViewById<PaintCodeView>(R.id.pcv_pickup).hide()
        when (item.deliveryMode) {
            DeliveryMode.HomeDelivery -> {
                findViewById<ConstraintLayout>(R.id.cl_icon).show()
                findViewById<PaintCodeView>(R.id.pcv_delivery).show()
            }
            DeliveryMode.PickupPoint -> {
                findViewById<ConstraintLayout>(R.id.cl_icon).show()
                findViewById<PaintCodeView>(R.id.pcv_pickup).show()
            }
            DeliveryMode.None  -> {
                findViewById<ConstraintLayout>(R.id.cl_icon).hide()
            }
            else -> {}
        }
        // For the title "Lists", this gives "Lists " with length 6, and the spannable is "Lists  "
        // with length 7, so the span covers index 6 to 7.
        var title = "${item.title} "
        // The extra trailing character is where the info icon is drawn
        val spannableStringBuilder = SpannableString("$title ")
        if (item.showInfoIcon) {
            val d = ResourcesCompat.getDrawable(resources, R.drawable.ic_info, null)
            // If the drawable can't be loaded, no span is set and the title just keeps its two
            // trailing spaces.
            d?.apply {
                // ImageSpan draws using the drawable's bounds, so the icon becomes a square 10 px
                // smaller than a text line; for example, a line height of 50 gives 40 by 40.
                val s = findViewById<TextView>(R.id.tv_header_title).lineHeight - 10
                setBounds(0, 0, s, s)
                spannableStringBuilder.setSpan(ImageSpan(this, ImageSpan.ALIGN_BASELINE), title.length, title.length+1, 0)
            }
        }
        findViewById<TextView>(R.id.tv_header_title).text = spannableStringBuilder
        findViewById<TextView>(R.id.tv_header_title).contentDescription = item.accessibility
        findViewById<TextView>(R.id.tv_header_title).textSize = item.textSize
        findViewById<TextView>(R.id.tv_header_title).typeface = item.style

        // When the alignment is null, the value from a previously bound item stays on the view.
        item.textAlignment?.apply { findViewById<TextView>(R.id.tv_header_title).textAlignment = this }

        findViewById<PaintCodeButtonView>(R.id.btn_add_new_list).apply {
            show(item.showAddButton)
            // The listener is replaced on each bind, so it always calls the current item's
            // callback.
            onClick { item.onClickedPlusButton.invoke() }
        }

        // Only when the info icon is shown does the whole row get a click handler; otherwise a
        // handler left from an earlier header is removed.
        if(item.showInfoIcon) {
            this.onClick { item.onClickIcon.invoke() }
        } else setOnClickListener(null)
    }
}

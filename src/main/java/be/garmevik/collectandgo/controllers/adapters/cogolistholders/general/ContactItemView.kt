/*
 * Binds a ContactItem to a recycled row view. It copies the title and info text, shows the badge
 * only for positive counts, shows the arrow only for chat items, draws the type's icon into a
 * fresh bitmap and wires the row's click to the item's suspend action. Each bind looks up the
 * child views again and sets every one of them, so a recycled row keeps nothing from its last
 * item.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.BadgeView
import be.garmevik.collectandgo.views.PaintCodeView

import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.show

import org.jetbrains.anko.sdk25.coroutines.onClick

class ContactItemView(v : View) : RecyclerView.ViewHolder(v) {

    fun bind(item : ContactItem) {
        itemView.findViewById<TextView>(R.id.tv_holder_title).text = item.title
        itemView.findViewById<TextView>(R.id.tv_info).text = item.info
        // A zero or negative count hides the badge, so the Builder's default of 0 gives no badge;
        // a count of 3 shows the text "3".
        if(item.badge > 0) {
            itemView.findViewById<BadgeView>(R.id.badgeView).text = item.badge.toString()
            itemView.findViewById<BadgeView>(R.id.badgeView).show()
        } else {
            itemView.findViewById<BadgeView>(R.id.badgeView).hide()
        }
        // The arrow is only shown for chat items
        itemView.findViewById<PaintCodeView>(R.id.pv_arrow).show(item.type == ContactItemType.Chat)

        // A new bitmap is made on every bind, 24.px on each side, and the rect covers all of it so
        // AspectFit scales the icon to the whole square.
        val width = 24.px
        val height = 24.px
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val rect = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())
        // Each ContactItemType value has its own drawing branch; a new value without one would
        // leave the bitmap blank.
        when(item.type) {
            ContactItemType.Chat -> PaintCode.drawIcon_chat(canvas, rect, PaintCode.ResizingBehavior.AspectFit)
            ContactItemType.Phone -> PaintCode.drawIcon_phone(canvas, rect, PaintCode.ResizingBehavior.AspectFit)
            ContactItemType.Mail -> PaintCode.drawIcon_email(canvas, rect, PaintCode.ResizingBehavior.AspectFit)
            ContactItemType.Facebook -> PaintCode.drawIcon_facebook(canvas, rect, PaintCode.ResizingBehavior.AspectFit)
            ContactItemType.Twitter -> PaintCode.drawIcon_twitter(canvas, rect, PaintCode.ResizingBehavior.AspectFit)
        }
        itemView.findViewById<AppCompatImageView>(R.id.iv_contact_item).setImageBitmap(bitmap)

        // The Anko onClick helper runs the listener in a coroutine, which is what lets it call the
        // suspend action.
        itemView.onClick {
            item.onClicked()
        }
    }
}

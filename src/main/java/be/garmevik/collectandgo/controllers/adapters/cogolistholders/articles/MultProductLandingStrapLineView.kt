/*
 * Binds a multi-product promotion strap-line item onto a recycled row view. Each bind rewrites the
 * progress icon, the optional info text, the promotion image and strap line, the action widgets
 * and the frame lines, so state from a previously bound item is overwritten. The promotion image
 * is built for the item's own shop code, or for the session's current shop when the item has none.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.views.PaintCodeView

import com.airbnb.lottie.LottieAnimationView
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.show

class MultProductLandingStrapLineView(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(multProductLandingStrapLine: MultProductLandingStrapLine) {
        itemView.apply {
            // Below 1 a pie is drawn with the raw percentage, and from 1 up a green valid icon
            // replaces it. For example, 0.4 gives a pie that is shown, 0 gives a pie whose view is
            // then hidden, and 1.0 gives the valid icon.
            val image = if (multProductLandingStrapLine.percentage < 1) {
                     PaintCode.imageOfView_pie_progress(
                        canvasSize = 24.px,
                        value = multProductLandingStrapLine.percentage
                    )
            } else {
                PaintCode.imageOfIcon_status_valid_green(
                    canvasSize = 24.px
                )
            }
            this.findViewById<AppCompatImageView>(R.id.iv_progress).setImageBitmap(image)
            findViewById<AppCompatImageView>(R.id.iv_progress).show(
                multProductLandingStrapLine.percentage > 0
            )
            // A null info hides the date text, but null is still assigned below, so no old text
            // remains.
            findViewById<TextView>(R.id.tv_promotionDate_text).hide(
                multProductLandingStrapLine.info == null
            )
            findViewById<TextView>(R.id.tv_promotionDate_text).apply {
                text = multProductLandingStrapLine.info
                textSize = 12f
                setTextColor(ContextCompat.getColor(context, R.color.cogo_blue))
            }
            // detail = true asks the promotion for its detailed image variant.
            findViewById<ImageView>(R.id.iv_promotion).setImageBitmap(
                multProductLandingStrapLine.promotion.image(
                    multProductLandingStrapLine.shopCode
                        ?: session.shop.code,
                    detail = true
                )
            )
            findViewById<TextView>(R.id.tv_promotion_text).apply {
                // Only the exact "&euro;&nbsp;" sequence is removed; other entities in the strap
                // line stay as they are.
                text =
                    multProductLandingStrapLine.promotion.strapLine.replace("&euro;&nbsp;", "")
            }
            // In this row the add animation and the next arrow are always set invisible.
            findViewById<LottieAnimationView>(R.id.lav_add_promotion).invisible()
            findViewById<PaintCodeView>(R.id.pcv_icon_next).invisible()
            // displayFrame switches the top and bottom separator lines together.
            findViewById<View>(R.id.top_line).show(multProductLandingStrapLine.displayFrame)
            findViewById<View>(R.id.bottom_line).show(multProductLandingStrapLine.displayFrame)
        }
    }
}

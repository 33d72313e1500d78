/*
 * Binds a free-service-cost strap-line item onto a recycled row view and rewrites each view's
 * state on every bind. Unlike the promotion row, the left icon is a fixed free-service-cost
 * drawing and the text is the item's message, so no shop code or session is read.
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
import be.garmevik.collectandgo.views.PaintCodeView

import com.airbnb.lottie.LottieAnimationView
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.show

class NoServiceCostStrapLineView(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(noServiceCostStrapLine: NoServiceCostStrapLine) {
        itemView.apply {
            // Drawn at the same 24.px canvas size as the progress icons.
            val image = PaintCode.imageOfIcon_promo_free_service_cost(
                canvasSize = 24.px
            )

            // The threshold matches the promotion row: 0.5 gives a half pie, 1 or more gives the
            // green valid icon, and 0 gives a pie that stays hidden.
            val progressImage = if (noServiceCostStrapLine.percentage < 1) {
                PaintCode.imageOfView_pie_progress(
                    canvasSize = 24.px,
                    value = noServiceCostStrapLine.percentage
                )
            } else {
                PaintCode.imageOfIcon_status_valid_green(
                    canvasSize = 24.px
                )
            }
            this.findViewById<AppCompatImageView>(R.id.iv_progress).setImageBitmap(progressImage)
            findViewById<AppCompatImageView>(R.id.iv_progress).show(
                noServiceCostStrapLine.percentage > 0
            )

            // Null info hides the date view; the text is still assigned below, clearing any
            // earlier value.
            findViewById<TextView>(R.id.tv_promotionDate_text).hide(
                noServiceCostStrapLine.info == null
            )
            findViewById<TextView>(R.id.tv_promotionDate_text).apply {
                text = noServiceCostStrapLine.info
                textSize = 12f
                setTextColor(ContextCompat.getColor(context, R.color.cogo_blue))
            }

            findViewById<ImageView>(R.id.iv_promotion).setImageBitmap(image)
            findViewById<TextView>(R.id.tv_promotion_text).apply {
                text = noServiceCostStrapLine.message
            }
            // This row calls hide() on the add animation, not invisible().
            findViewById<LottieAnimationView>(R.id.lav_add_promotion).hide()
            findViewById<PaintCodeView>(R.id.pcv_icon_next).invisible()
            // Both frame lines follow displayFrame, which the builder sets to false by default.
            findViewById<View>(R.id.top_line).show(noServiceCostStrapLine.displayFrame)
            findViewById<View>(R.id.bottom_line).show(noServiceCostStrapLine.displayFrame)
        }
    }
}

/*
 * Renders one CheckoutStep into a list row. The step number goes into a badge, a checkmark icon
 * shows completion, and the name is labelled. The active flag drives both the badge's selected
 * state and the name's colour, blue when active and gray otherwise. A step can be both completed
 * and active, since the two flags are set independently.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeView
import be.garmevik.collectandgo.views.TimeSlotBadgeView

import com.dalreza.framework.extensions.show

class CheckoutStepView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(step: CheckoutStep) = with(itemView) {
        with(findViewById<TimeSlotBadgeView>(R.id.tsbv_step)) {
            // Step 3 shows as the text "3", unpadded.
            text = step.step.toString()
            isSelected = step.isActive
        }
        // Visibility follows isCompleted on each bind, so recycled rows are reset.
        findViewById<PaintCodeView>(R.id.icon_checkmark).show(step.isCompleted)
        with(findViewById<TextView>(R.id.tv_step_name)) {
            text = step.name
            setTextColor(
                if (step.isActive) PaintCode.cogo_blue else PaintCode.cogo_gray
            )
        }
    }
}

/*
 * Binds one day badge in a date strip, showing the day of month in the badge and the short weekday
 * under it. A date equal to selectedDate gets the selected badge, blue text and a call to index.
 * Every other date is reset to unselected with dark gray text, so recycled rows carry no old
 * selection. A tap passes the date to block and then sets the badge's accessibility description.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.views.TimeSlotBadgeView
import com.dalreza.framework.extensions.getString
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

class HandoverWindowDateView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(handoverDate: HandoverDate, selectedDate: HandoverDate?, index: () -> Unit, block: (HandoverDate) -> Unit) {

        with(itemView) {
            findViewById<TimeSlotBadgeView>(R.id.tsbv_day).text = handoverDate.dayOfMonth
            findViewById<TextView>(R.id.tv_day).text = handoverDate.dayOfWeekShort


            // This is an equals comparison, and a null selectedDate leaves every row unselected.
            if (handoverDate == selectedDate) {
                findViewById<TimeSlotBadgeView>(R.id.tsbv_day).isSelected = true
                findViewById<TextView>(R.id.tv_day).textColor = PaintCode.cogo_blue
                // index runs on every bind of the selected row, including rebinds after scrolling,
                // not only once.
                index.invoke()
            } else {
                findViewById<TimeSlotBadgeView>(R.id.tsbv_day).isSelected = false
                findViewById<TextView>(R.id.tv_day).textColor = PaintCode.cogo_gray_dark
            }

            onClick {
                block.invoke(handoverDate)
                // The description is set only inside the click handler after block, replacing the
                // weekday, day-of-month and month placeholders.
                findViewById<TimeSlotBadgeView>(R.id.tsbv_day).contentDescription = R.string.accessibility_handoverpoint_days_list.getString().replace("||DAYOFWEEK||", handoverDate.dayOfWeek).replace("||DAYOFMONTH||", handoverDate.dayOfMonth).replace("||MONTH||", handoverDate.monthOfYear)
            }
        }
    }
}

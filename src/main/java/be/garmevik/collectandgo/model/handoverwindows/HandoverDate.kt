/*
 * Wraps one Date and derives display strings, formatted keys and countdowns from it. Every value
 * is computed again on each read, so the time-based ones change as the clock moves.
 */
package be.garmevik.collectandgo.model.handoverwindows

import android.os.Parcelable

import be.garmevik.collectandgo.extensions.getDayOfWeek
import be.garmevik.collectandgo.extensions.getDayOfWeekEEE
import be.garmevik.collectandgo.extensions.getMonthOfYear
import be.garmevik.collectandgo.session

import com.dalreza.framework.extensions.daysTill
import com.dalreza.framework.extensions.get
import com.dalreza.framework.extensions.toStringWith

import kotlinx.android.parcel.Parcelize

import java.util.Calendar
import java.util.Date

@Parcelize
data class HandoverDate(val date: Date): Parcelable {
    val dayOfMonth get() = date[Calendar.DAY_OF_MONTH].toString()
    val dayOfWeek get() = date.getDayOfWeek()
    val dayOfWeekShort get() = date.getDayOfWeekEEE()
    val monthOfYear get() = date.getMonthOfYear()
    val fullDate get() = "${date.getDayOfWeek()} ${date.toStringWith("dd MMMM yyyy")}"
    val yyyymmdd get() = date.toStringWith("yyyyMMdd")
    val fullDateShort get() = date.toStringWith("EEE dd MMM")
    val analyticsName get() = date.toStringWith("dd-MMM-yyyy - hh:mm")
    /**
     * False when the session holds no handover date, because the null-safe call then yields null.
     */
    val isSelected get() = date == session.handoverDate?.date
    val daysTillPickup get() = Date().daysTill(date)
    /**
     * Whole seconds from now, negative once the date has passed; integer division truncates, so
     * 1999 ms gives 1.
     */
    val secsTillPickup get() = ((date.time - Date().time) / 1000)
}

/*
 * A value type for a slot deadline. PortTimeJsonAdapter builds it from JSON, and it is passed
 * between screens as a Parcelable. isNotPast uses only the date and the hour: with time "1430" the
 * deadline is taken as 14:00, and the minutes are ignored.
 */
package be.garmevik.collectandgo.model.handoverwindows

import android.os.Parcel
import android.os.Parcelable
import com.dalreza.framework.extensions.toDateFrom
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A deadline of a time slot: [date] as yyyyMMdd and [time] as HHmm (the aort and port of a window).
 */
@JsonClass(generateAdapter = true)
data class PortTime(@Json(name = "date") val date: String,
                    @Json(name = "time") val time: String) : Parcelable {

    /** True while the deadline (to the hour) has not passed; an unreadable date counts as passed. */
    fun isNotPast(): Boolean = (date + time.take(2)).toDateFrom("yyyyMMddHH")?.after(Date()) ?: false

    override fun describeContents() = 0

    /**
     * Write order must match the read order in createFromParcel: date, then time.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
        dest.writeString(time)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PortTime> {
            // !! throws when either string was written as null.
            override fun createFromParcel(parcel: Parcel) = PortTime(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PortTime>(size)
        }
    }
}

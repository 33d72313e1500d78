/*
 * Groups all handover windows offered for one handover date at one handover point and service, as
 * parsed from JSON by Moshi. For parceling it writes the date, the two ids, the window count and
 * then each window through that window's own writeToParcel. CREATOR reads them back in the same
 * order.
 */
package be.garmevik.collectandgo.model.handoverwindows

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class HandoverWindowDate(@Json(name = "handoverDate") val handoverDate: HandoverDate,
                              @Json(name = "handoverPointId") val handoverPointId: String,
                              @Json(name = "handoverServiceId") val handoverServiceId: String,
                              @Json(name = "handoverWindows") val handoverWindows: ArrayList<HandoverWindow>) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        handoverDate.writeToParcel(this, 0)
        writeString(handoverPointId)
        writeString(handoverServiceId)
        writeInt(handoverWindows.size)
        // Each window writes itself in full, so its own field order is kept in the stream.
        handoverWindows.forEach { it.writeToParcel(this, 0) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HandoverWindowDate> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // The two ids are non-null, so readString()!! throws if the parcel is out of step
                // with writeToParcel.
                HandoverWindowDate(
                    parcelableCreator<HandoverDate>().createFromParcel(this),
                    readString()!!,
                    readString()!!,
                    arrayListOf<HandoverWindow>().apply {
                        // Inside apply, this is the list, so this@with is needed to pass the
                        // parcel; the count read first sets how many windows are rebuilt.
                        repeat(readInt()) { add(HandoverWindow.CREATOR.createFromParcel(this@with)) }
                    })
            }

            override fun newArray(size: Int) = arrayOfNulls<HandoverWindowDate>(size)
        }
    }
}

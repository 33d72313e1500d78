/*
 * Wraps the list of message texts parsed from JSON key messages and makes it Parcelable by writing
 * the entry count, then handing each entry to MessagesText, which the secondary constructor
 * reverses.
 */
package be.garmevik.collectandgo.model.pickuppoints.details

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Messages(
        @Json(name = "messages") val messages : List<MessagesText>,
): Parcelable {
    // Count followed by each entry written without a null marker, matching writeToParcel.
    constructor(parcel: Parcel) : this(List(parcel.readInt()) { MessagesText.CREATOR.createFromParcel(parcel) })

    /**
     * An empty list writes only a zero count, which the constructor turns back into an empty list
     * without reading further.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(messages.count())
        messages.forEach {
            it.writeToParcel(parcel,0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Messages> {
        override fun createFromParcel(parcel: Parcel): Messages {
            return Messages(parcel)
        }

        override fun newArray(size: Int): Array<Messages?> {
            return arrayOfNulls(size)
        }
    }
}

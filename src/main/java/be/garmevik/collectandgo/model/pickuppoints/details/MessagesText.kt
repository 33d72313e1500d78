/*
 * Holds one non-null message text parsed from JSON key messageText and parcels it as a single
 * string, read back by the constructor below.
 */
package be.garmevik.collectandgo.model.pickuppoints.details

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagesText(
        @Json(name = "messageText") val messageText: String
): Parcelable {
    /**
     * messageText is non-null, so writeToParcel never writes null; the !! throws a
     * NullPointerException if the parcel yields null anyway.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessagesText> {
        override fun createFromParcel(parcel: Parcel): MessagesText {
            return MessagesText(parcel)
        }

        override fun newArray(size: Int): Array<MessagesText?> {
            return arrayOfNulls(size)
        }
    }
}

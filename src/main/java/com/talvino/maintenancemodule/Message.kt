/*
 * Carries the display text of one notice: an image URL, message, title and link, all nullable. It
 * is parcelled as four strings in a fixed order.
 */
package com.talvino.maintenancemodule

import android.os.Parcel
import android.os.Parcelable

data class Message(
    var imageUrl: String?,
    var message: String?,
    var title: String?,
    var url: String?,
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes. Swapping any two lines would silently swap
     * those fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(message)
        parcel.writeString(title)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            return Message(parcel)
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }
}

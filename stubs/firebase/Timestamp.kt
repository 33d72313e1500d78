// Stand-in for Firebase's Timestamp (com.google.firebase:firebase-common is not served here):
// a point in time as epoch seconds and nanoseconds, parcelable like the original.
package com.google.firebase

import android.os.Parcel
import android.os.Parcelable

/**
 * No range check here; Firebase rejects nanoseconds outside 0 to 999,999,999.
 */
class Timestamp(val seconds: Long, val nanoseconds: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(seconds)
        parcel.writeInt(nanoseconds)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Timestamp> {
            override fun createFromParcel(parcel: Parcel) = Timestamp(parcel.readLong(), parcel.readInt())
            override fun newArray(size: Int): Array<Timestamp?> = arrayOfNulls(size)
        }
    }
}

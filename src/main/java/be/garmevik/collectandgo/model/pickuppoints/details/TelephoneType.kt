/*
 * Models a telephone type, an integer id with a description, which Moshi maps from the JSON keys
 * id and description and which can pass through an Android Parcel. writeToParcel stores the id and
 * then the description, and the Parcel constructor must read them in that same order. Telephone
 * embeds this layout inline in its own Parcel data.
 */
package be.garmevik.collectandgo.model.pickuppoints.details

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TelephoneType(
        @Json(name = "id")
        val id: Int,
        @Json(name = "description")
        val description: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TelephoneType> {
        override fun createFromParcel(parcel: Parcel): TelephoneType {
            return TelephoneType(parcel)
        }

        override fun newArray(size: Int): Array<TelephoneType?> {
            return arrayOfNulls(size)
        }
    }
}

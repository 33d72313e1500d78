/*
 * Models a telephone entry, a typed phone number, which Moshi maps from the JSON keys
 * telephoneType and number and which Android can pass through a Parcel. The nested type is written
 * inline by its own writeToParcel and then the number string follows. The Parcel constructor reads
 * them back in that order through TelephoneType.CREATOR.
 */
package be.garmevik.collectandgo.model.pickuppoints.details

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Telephone(
        @Json(name = "telephoneType")
        val telephoneType: TelephoneType,
        @Json(name = "number")
        val number: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            TelephoneType.CREATOR.createFromParcel(parcel),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        telephoneType.writeToParcel(parcel, 0)
        parcel.writeString(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Telephone> {
        override fun createFromParcel(parcel: Parcel): Telephone {
            return Telephone(parcel)
        }

        override fun newArray(size: Int): Array<Telephone?> {
            return arrayOfNulls(size)
        }
    }
}

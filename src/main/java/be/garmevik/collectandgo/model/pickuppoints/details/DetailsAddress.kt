/*
 * Carries a pickup point's address, parsed from JSON by a Moshi-generated adapter where key
 * postalcode fills postCode, and passed between Android components as a Parcelable; every field is
 * nullable, so absent JSON values stay null.
 */
package be.garmevik.collectandgo.model.pickuppoints.details

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailsAddress(
        @Json(name = "streetName") val streetName: String?,
        @Json(name = "houseNumber") val houseNumber: String?,
        @Json(name = "cityName") val cityName: String?,
        @Json(name = "postalcode") val postCode: String?,
): Parcelable {
    /**
     * Reads the four strings in the same order writeToParcel wrote them; reordering either side
     * would silently swap values, for example the city landing in houseNumber.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streetName)
        parcel.writeString(houseNumber)
        parcel.writeString(cityName)
        parcel.writeString(postCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailsAddress> {
        override fun createFromParcel(parcel: Parcel): DetailsAddress {
            return DetailsAddress(parcel)
        }

        override fun newArray(size: Int): Array<DetailsAddress?> {
            return arrayOfNulls(size)
        }
    }
}

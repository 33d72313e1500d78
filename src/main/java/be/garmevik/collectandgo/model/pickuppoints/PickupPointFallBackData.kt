/*
 * Holds one pickup point read from local JSON and exposes it through PickupPoint, mapping the JSON
 * keys handoverPointId, identifier, name and sellingPartnerId onto differently named properties.
 * As a Parcelable, writeToParcel fixes a field order and CREATOR reads that same order back, so
 * the two must always change together.
 */
package be.garmevik.collectandgo.model.pickuppoints

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  Object to handle the local fallback data.
 */
@JsonClass(generateAdapter = true)
data class PickupPointFallBackData(
    @Json(name = "handoverPointId") override val branchId: String,
    @Json(name = "identifier") override val placeId: String,
    @Json(name = "name") override val placeCommercialName: String,
    @Json(name = "sellingPartnerId") val sellingPartnerIdStrings: String?,
    override val streetName: String?,
    override val houseNumber: String?,
    override val cityName: String?,
    override val postCode: String?,
    override val countryName: String?,
    override val latitude: Double?,
    override val longitude: Double?,
    override val distance: Double?,
) : PickupPoint {

    /**
     * Splits the stored value on every comma without trimming, so "12,34" gives ["12", "34"] and "
     * 34" keeps its space; a null value gives an empty list. The list is rebuilt on each access.
     */
    override val sellingPartnerIds: List<String>
        get() = sellingPartnerIdStrings?.split(",") ?: emptyList()

    companion object CREATOR : Parcelable.Creator<PickupPointFallBackData> {
        // Reads nine strings, then three flag-and-value pairs, in exactly the order writeToParcel
        // writes them; a null in any of the first three strings throws through !!.
        override fun createFromParcel(parcel: Parcel) =
            PickupPointFallBackData(
                branchId = parcel.readString()!!,
                placeId = parcel.readString()!!,
                placeCommercialName = parcel.readString()!!,
                sellingPartnerIdStrings = parcel.readString(),
                streetName = parcel.readString(),
                houseNumber = parcel.readString(),
                cityName = parcel.readString(),
                postCode = parcel.readString(),
                countryName = parcel.readString(),
                latitude = parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
                longitude = parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
                distance = parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
            )

        override fun newArray(size: Int): Array<PickupPointFallBackData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.branchId)
        parcel.writeString(this.placeId)
        parcel.writeString(this.placeCommercialName)
        parcel.writeString(this.sellingPartnerIdStrings)
        parcel.writeString(this.streetName)
        parcel.writeString(this.houseNumber)
        parcel.writeString(this.cityName)
        parcel.writeString(this.postCode)
        parcel.writeString(this.countryName)
        // A Parcel has no null double, so each nullable double is written as a flag: latitude 50.8
        // writes 1 then 50.8, while null writes 0 alone. createFromParcel reads the flag first and
        // reads a double only when the flag is non-zero.
        this.latitude?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        this.longitude?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        this.distance?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
    }
}

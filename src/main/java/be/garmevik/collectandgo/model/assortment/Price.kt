/*
 * Holds a catalog price as strings, with the base price, volume price, catalog id, currency and
 * red flag required and the three offer fields optional. Moshi maps it from JSON through the
 * annotated names. The hand-written Parcelable code lets it travel in Android bundles, and
 * writeToParcel and CREATOR depend on the same field order.
 */
package be.garmevik.collectandgo.model.assortment

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Price(
        @Json(name = "basePrice") val basePrice: String,
        @Json(name = "basePriceVol") val basePriceVol: String,
        @Json(name = "catalogId") val catalogId: String,
        @Json(name = "currency") val currency: String,
        @Json(name = "offerPrice") val offerPrice: String?,
        @Json(name = "offerPriceQty") val offerPriceQty: String?,
        @Json(name = "offerPriceVol") val offerPriceVol: String?,
        @Json(name = "redFlag") val redFlag: String
) : Parcelable {

    /*--------------------------------------------------------------------------------------------*/
    /* Parcelable implementation                                                                  */
    /*--------------------------------------------------------------------------------------------*/

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the eight fields in constructor order, and createFromParcel reads them back in
        // that order. Adding or reordering a field means changing both places, or values land in
        // the wrong properties.
        with(parcel) {
            writeString(basePrice)
            writeString(basePriceVol)
            writeString(catalogId)
            writeString(currency)
            writeString(offerPrice)
            writeString(offerPriceQty)
            writeString(offerPriceVol)
            writeString(redFlag)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Price> {
            // The required fields use !!, so a parcel with a null string in one of those slots
            // throws NullPointerException here, while the three offer fields may come back null.
            override fun createFromParcel(parcel: Parcel): Price = Price(
                    basePrice = parcel.readString()!!,
                    basePriceVol = parcel.readString()!!,
                    catalogId = parcel.readString()!!,
                    currency = parcel.readString()!!,
                    offerPrice = parcel.readString(),
                    offerPriceQty = parcel.readString(),
                    offerPriceVol = parcel.readString(),
                    redFlag = parcel.readString()!!
            )
            // Returns an array of nulls of the requested size, which the Parcelable.Creator
            // contract uses for typed arrays.
            override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
        }
    }

}

/*
 * Holds one promotion strap line. It is read from JSON through its Moshi adapter and passed
 * between Android components as a Parcelable that carries only the three constructor strings.
 */
package be.garmevik.collectandgo.model.dto

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionStrapLine(
    /**
     * Ex. "# of Chocolate Pie Selected:"
     */
    @Json(name = "qualifiedMessage")
    val qualifiedMessage: String,

    /**
     * A numeric value represented as string.
     * For example: "1"
     */
    @Json(name = "qualifyingQuantity")
    val qualifyingQuantity: String,

    /**
     * Ex."MIN. 5 CHOCOLATE PIE"
     */
    @Json(name = "strapLineMessage")
    val strapLineMessage: String
) : Parcelable {

    /**
     * Parsed on every construction, so a non-numeric qualifyingQuantity such as "abc" throws
     * NumberFormatException. Being outside the constructor, it is left out of equals, hashCode,
     * copy and the parcel, and is recomputed on unparcel.
     */
    var quantity: Double? = qualifyingQuantity.toDouble()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings go out in constructor order, and createFromParcel must read them back in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(qualifiedMessage)
        parcel.writeString(qualifyingQuantity)
        parcel.writeString(strapLineMessage)
    }

    companion object CREATOR : Parcelable.Creator<PromotionStrapLine> {
        override fun createFromParcel(parcel: Parcel): PromotionStrapLine {
            return PromotionStrapLine(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PromotionStrapLine?> {
            return arrayOfNulls(size)
        }
    }
}

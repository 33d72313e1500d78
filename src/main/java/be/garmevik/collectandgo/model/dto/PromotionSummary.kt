/*
 * Holds one promotion's summary, decoded from JSON by a Moshi-generated adapter and passed between
 * Android components as a Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Each nullable Int and the enum is preceded by a 1/0 presence flag.
 * isAmountPromo is derived from limitUnit when the object is built.
 */
package be.garmevik.collectandgo.model.dto

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionSummary(
    // Coupon ID
    @Json(name = "couponId") val couponId: String,
    // Coupon version
    @Json(name = "couponVersion") val couponVersion: String,
    // End date of the promotion
    @Json(name = "endDate") val endDate: String,
    // Lead product (can be null)
    @Json(name = "leadProduct") val leadProduct: String?,
    // Limit quantity
    @Json(name = "limitQuantity") val limitQuantity: Int?,
    // Limit to
    @Json(name = "limitTo") val limitTo: Int?,
    // Limit type
    @Json(name = "limitType") val limitType: String?,
    // Multi-product - whether the promotion applies to multiple products
    @Json(name = "multiProduct") val multiProduct: Boolean,
    // Promotion type
    @Json(name = "promotionType") val promotionType: Int,
    // Result kind
    @Json(name = "resultKind") val resultKind: String?,
    // Staffel to
    @Json(name = "staffelTo") val staffelTo: String?,
    // Staffel unit
    @Json(name = "staffelUnit") val staffelUnit: StaffelUnit?,
    // Start date of the promotion
    @Json(name = "startDate") val startDate: String,
    // Limit unit - unit of the limit ("A" marks an amount promotion)
    @Json(name = "limitUnit") val limitUnit: String?,
) : Parcelable{
    /**
     * Set once at construction and case-insensitive, so "a" or "A" gives true and null gives
     * false. It sits outside the primary constructor, so it is not parceled and is left out of
     * equals, hashCode and copy; a reassigned value is lost when the object is rebuilt from a
     * Parcel.
     */
    var isAmountPromo: Boolean = limitUnit?.uppercase() == "A"
    /**
     * Each !! throws if a required String came back null. Each nullable Int reads its flag first
     * and reads a value only when the flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) StaffelUnit.valueOf(parcel.readString()!!) else null,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(couponId)
        parcel.writeString(couponVersion)
        parcel.writeString(endDate)
        parcel.writeString(leadProduct)
        // For example, a limitQuantity of 5 writes 1 then 5, while null writes only 0, so the
        // reader does not consume a value.
        if (limitQuantity != null) {
            parcel.writeInt(1)
            parcel.writeInt(limitQuantity)
        } else {
            parcel.writeInt(0)
        }
        if (limitTo != null) {
            parcel.writeInt(1)
            parcel.writeInt(limitTo)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(limitType)
        parcel.writeInt(if (multiProduct) 1 else 0)
        parcel.writeInt(promotionType)
        parcel.writeString(resultKind)
        parcel.writeString(staffelTo)
        if (staffelUnit != null) {
            parcel.writeInt(1)
            // The enum is stored by name and restored with StaffelUnit.valueOf, which needs the
            // name to match a constant.
            parcel.writeString(staffelUnit.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(startDate)
        // This is written last to match the last read. isAmountPromo is not written.
        parcel.writeString(limitUnit)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances. newArray returns
     * an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<PromotionSummary> {
        override fun createFromParcel(parcel: Parcel): PromotionSummary {
            return PromotionSummary(parcel)
        }

        override fun newArray(size: Int): Array<PromotionSummary?> {
            return arrayOfNulls(size)
        }
    }
}

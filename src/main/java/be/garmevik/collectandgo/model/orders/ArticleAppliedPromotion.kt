/*
 * Holds one promotion discount applied to an article, which Moshi reads from JSON and Android can
 * pass between components as a Parcelable. The parcel constructor reads the fields in exactly the
 * order writeToParcel writes them: a double, a long, then two strings.
 */
package be.garmevik.collectandgo.model.orders

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArticleAppliedPromotion(
    @Json(name = "amountDiscount") val amountDiscount: Double,
    @Json(name = "promotionInternalId") val promotionInternalId: Long,
    @Json(name = "promotionId") val promotionId: String,
    @Json(name = "discountType") val discountType: String?
) : Parcelable {
    /**
     * promotionId must be present in the parcel or the !! throws NullPointerException, while
     * discountType may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amountDiscount)
        parcel.writeLong(promotionInternalId)
        parcel.writeString(promotionId)
        parcel.writeString(discountType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ArticleAppliedPromotion> {
        override fun createFromParcel(parcel: Parcel): ArticleAppliedPromotion {
            return ArticleAppliedPromotion(parcel)
        }

        override fun newArray(size: Int): Array<ArticleAppliedPromotion?> {
            return arrayOfNulls(size)
        }
    }
}

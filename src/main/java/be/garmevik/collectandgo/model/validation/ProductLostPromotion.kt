/*
 * Holds one product line as eight strings, read from JSON by a Moshi adapter and passed between
 * Android components as a Parcelable. showPrice and showQuantity build display text from the raw
 * strings each time they are called, so no formatted value is stored. The parcel write order and
 * the Creator's read order follow the constructor order and must stay in step.
 */
package be.garmevik.collectandgo.model.validation

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import be.garmevik.collectandgo.extensions.formatPrice
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.cart.fromShortNameToUnit
import com.dalreza.framework.extensions.format
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductLostPromotion(
    @Json(name = "unit") val unit: String,
    @Json(name = "shopType") val shopType: String,
    @Json(name = "price") val price: String,
    @Json(name = "totalProductPrice") val totalProductPrice: String,
    @Json(name = "promoStrapLine") val promoStrapLine: String,
    @Json(name = "quantity") val quantity: String,
    @Json(name = "promoType") val promoType: String,
    @Json(name = "productName") val productName: String
) : Parcelable {

    fun showPrice(): SpannableStringBuilder =
        SpannableStringBuilder().apply {
            // The euro sign and its space are shrunk to 72% of the text size, while the formatted
            // price stays at full size; for price "3.5" the builder holds "€ " at 0.72 followed by
            // what formatPrice returns at 1.0.
            val sizeSpanSmall = RelativeSizeSpan(0.72f)
            val start = length
            append("€ ")
            setSpan(sizeSpanSmall, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val sizeSpanNormal = RelativeSizeSpan(1f)
            val center = length
            append(price.formatPrice())
            setSpan(sizeSpanNormal, center, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

    fun showQuantity(): String {
        val unit = unit.fromShortNameToUnit
        val translation = unit.unitTranslation(quantity.toFloat())
        val formattedQuantity = quantity.toDouble().format(if (unit === QuantityUnit.Weight) 2 else 0)
        return "$formattedQuantity $translation"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order and createFromParcel reads them back by position, so
     * adding or reordering a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unit)
        parcel.writeString(shopType)
        parcel.writeString(price)
        parcel.writeString(totalProductPrice)
        parcel.writeString(promoStrapLine)
        parcel.writeString(quantity)
        parcel.writeString(promoType)
        parcel.writeString(productName)
    }

    class Creator : Parcelable.Creator<ProductLostPromotion> {
        /**
         * Each readString is asserted non-null, so a parcel holding a null string throws
         * NullPointerException instead of building the object.
         */
        override fun createFromParcel(parcel: Parcel): ProductLostPromotion {
            return ProductLostPromotion(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProductLostPromotion?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductLostPromotion> = Creator()
    }
}

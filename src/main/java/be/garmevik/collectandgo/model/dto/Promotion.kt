/*
 * Promotion is a Moshi-deserialized coupon record that Android can pass between components as a
 * Parcel, and it implements PromotionContract by turning its raw strings into display values. The
 * parcel write order and the CREATOR read order must stay the same. Dates are strings that are
 * split on '-'. The header span fills string-resource templates by splitting them on placeholder
 * markers and inserting bold segments between the parts.
 */
package be.garmevik.collectandgo.model.dto

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.cogoApiBoolean
import be.garmevik.collectandgo.extensions.dateFormater
import be.garmevik.collectandgo.model.assortment.PromotionContract
import be.garmevik.collectandgo.model.cart.QuantityUnit

import com.dalreza.framework.extensions.getString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Locale

@JsonClass(generateAdapter = true)
data class Promotion(
    @Json(name = "catalogId") val catalogId: String,
    @Json(name = "couponId") override val couponId: String,
    @Json(name = "couponVersion") val couponVersion: String,
    @Json(name = "endDate") val endDate: String,
    @Json(name = "multiProductPromo") val multiProductPromo: String,
    @Json(name = "promoType") override val promoType: PromoType,
    @Json(name = "secondStrapLine") val secondStrapLine: String?,
    @Json(name = "staffelFrom") val staffelFrom: String,
    @Json(name = "staffelTo") val staffelTo: String,
    @Json(name = "staffelUnit") override val staffelUnit: StaffelUnit?,
    @Json(name = "startDate") val startDate: String,
    @Json(name = "strapLine") override val strapLine: String
) : Parcelable, PromotionContract {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the exact order CREATOR reads them back, and promoType is written by
     * its enum name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(catalogId)
            writeString(couponId)
            writeString(couponVersion)
            writeString(endDate)
            writeString(multiProductPromo)
            writeString(promoType.name)
            writeString(secondStrapLine)
            writeString(staffelFrom)
            writeString(staffelTo)

            // The 1/0 flag tells the reader whether a unit name follows, because staffelUnit can
            // be null.
            if(staffelUnit != null) {
                writeInt(1)
                writeString(staffelUnit.name)
            } else {
                writeInt(0)
            }

            writeString(startDate)
            writeString(strapLine)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Promotion> {
            // Every field except secondStrapLine is asserted non-null, and the argument order
            // mirrors writeToParcel, so reordering either side breaks the round trip.
            override fun createFromParcel(parcel: Parcel) = Promotion(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                PromoType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                if(parcel.readInt() != 0) StaffelUnit.valueOf(parcel.readString()!!) else null,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Promotion?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun image(shopCode: String, detail: Boolean): Bitmap? = promoType.image(shopCode, detail)

    /**
     * TYPE_71 and TYPE_72 always count as multiproduct, while the other types defer to the API
     * flag string. Because this when is an expression with no else branch, every PromoType
     * constant must be listed.
     */
    override val isMultiproduct: Boolean
        get() = when(promoType) {
            PromoType.TYPE_71,
            PromoType.TYPE_72 -> true
            PromoType.TYPE_0,
            PromoType.TYPE_3,
            PromoType.TYPE_4 -> multiProductPromo.cogoApiBoolean
        }

    override val validDate: String
        get() = "Geldig: $startDateValid - $endDateValid"

    /**
     * Joins the first two dash-separated parts and lowercases the second, so "12-MAR-24" becomes
     * "12 mar". Fewer than two parts throws IndexOutOfBoundsException.
     */
    val startDateValid: String
    get() {
        val startDateSplit = startDate.split("-")
        return "${startDateSplit.component1()} ${startDateSplit.component2().lowercase(Locale.getDefault())}"
    }

    /**
     * Also appends the third part after "20", so "31-MAR-24" becomes "31 mar 2024". This needs at
     * least three parts.
     */
    val endDateValid: String
    get() {
        val endDateSplit = endDate.split("-")
        return "${endDateSplit.component1()} ${endDateSplit.component2().lowercase(Locale.getDefault())} 20${endDateSplit.component3()}"
    }

    /**
     * The decimal comma is normalised first, so "1,5" gives 1.5. An empty or non-numeric value
     * throws NumberFormatException.
     */
    override val minimalQuantity: Float
        get() = staffelFrom.replace(',', '.').toFloat()

    // The period and the max-units parts are inserted in bold between the split header parts
    override val discountHeaderSpan: SpannableStringBuilder
    get() {
        // With no upper bound, the no-max-units template is split only on the period marker and
        // must yield at least two parts.
        if(staffelTo.isEmpty()) {
            val splitText = R.string.label_promotions_landingpage_header_discount_no_max_units.getString().split("||PERIOD||")
            return SpannableStringBuilder()
                .append(splitText[0])
                .apply {
                    // spanStart is taken before the append, so the bold span covers only the
                    // inserted period text.
                    val spanStart = length
                    append(R.string.label_promotions_landingpage_header_discount_period.getString()
                        .replace("||STARTDATE||", startDate.dateFormater())
                        .replace("||ENDDATE||", endDate.dateFormater())
                    )
                    setSpan(StyleSpan(Typeface.BOLD), spanStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                .append(splitText[1])
        }

        // Splitting on both markers yields the parts in their textual order. The period is
        // inserted after part 0 and the max-units text after part 1, so the template must place
        // PERIOD before MAXUNITS.
        val splitText = R.string.label_promotions_landingpage_header_discount.getString()
            .split("||PERIOD||", "||MAXUNITS||")
        return SpannableStringBuilder()
            .append(splitText[0])
            .apply {
                val spanStart = length
                append(R.string.label_promotions_landingpage_header_discount_period.getString()
                    .replace("||STARTDATE||", startDate.dateFormater())
                    .replace("||ENDDATE||", endDate.dateFormater())
                )
                setSpan(StyleSpan(Typeface.BOLD), spanStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            .append(splitText[1])
            .apply {
                val spanStart = length
                append(if(staffelTo.isEmpty()) R.string.label_promotions_landingpage_header_discount_no_max_units.getString() else {
                    // The raw staffelTo is followed by the Piece unit translation when it parses
                    // as a float, and by nothing otherwise. For example, "3" becomes "3 " plus
                    // unitTranslation(3f).
                    R.string.label_promotions_landingpage_header_discount_maxunits.getString()
                        .replace("||STAFFELTO||",  "$staffelTo ${staffelTo.toFloatOrNull()?.let { QuantityUnit.Piece.unitTranslation(it) } ?: ""}")
                })
                setSpan(StyleSpan(Typeface.BOLD), spanStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            .append(splitText[2])
    }
}

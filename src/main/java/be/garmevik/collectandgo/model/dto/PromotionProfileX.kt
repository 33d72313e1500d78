/*
 * Holds one promotion's data, parsed from JSON and passed between components as a Parcelable, and
 * derives the display values PromotionContract asks for. Nearly every value is computed on each
 * access from promotionSummary or the first strap line, so changing the summary's date or staffel
 * fields changes the validity text and the header. discountHeaderSpan fills string resource
 * templates that are split on marker tokens, and it bolds the inserted period and maximum-units
 * text. Reading minimalQuantity or strapLine throws when promotionStrapLines is empty.
 */
package be.garmevik.collectandgo.model.dto

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.dateFormater
import be.garmevik.collectandgo.model.assortment.PromotionContract
import be.garmevik.collectandgo.model.cart.QuantityUnit

import com.dalreza.framework.extensions.getString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Locale

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PromotionProfileX(
    @Json(name = "promotionLimitMessage")
    val promotionLimitMessage: String?,
    @Json(name = "promotionProductIds")
    val promotionProductIds: List<String>,
    @Json(name = "promotionStrapLines")
    val promotionStrapLines: List<PromotionStrapLine>,
    @Json(name = "promotionSummary")
    val promotionSummary: PromotionSummary
) : Parcelable, PromotionContract {
    /**
     * Set when the object is constructed, from the first strap line's quantity, or null if there
     * are no strap lines. It is left out of the parcel, so after unparceling the constructor
     * computes it again and any value assigned later is lost.
     */
    @IgnoredOnParcel
    var requiredQuantity: Double? = promotionStrapLines.firstOrNull()?.quantity

    override val staffelUnit: StaffelUnit?
        get() = promotionSummary.staffelUnit
    override val couponId: String
        get() = promotionSummary.couponId
    /**
     * The when has no else branch, so a new PromoType constant needs a branch here. Types 71 and
     * 72 always count as multiproduct, and the other types use the summary's flag.
     */
    override val isMultiproduct: Boolean
        get() = when (promoType) {
            PromoType.TYPE_0, PromoType.TYPE_3, PromoType.TYPE_4 -> promotionSummary.multiProduct
            PromoType.TYPE_71, PromoType.TYPE_72 -> true
        }
    override val promoType: PromoType
        get() = promotionSummary.promotionType.toPromoType()

    override val validDate: String
        get() = "Geldig: $startDateValid - $endDateValid"

    /**
     * Splits startDate on "-" and keeps the first two pieces, lowercasing the second: "05-MAR-24"
     * gives "05 mar". A date with fewer than two pieces throws IndexOutOfBoundsException.
     */
    val startDateValid: String
        get() = with(promotionSummary.startDate.split("-")) {
            "${this.first()} ${this[1].lowercase(Locale.getDefault())}"
        }

    /**
     * Needs three pieces and puts "20" in front of the third, so "05-MAR-24" gives "05 mar 2024".
     * A four-digit year would come out as "202024".
     */
    val endDateValid: String
        get() = with(promotionSummary.endDate.split("-")) {
            "${this.first()} ${this[1].lowercase(Locale.getDefault())} 20${this[2]}"
        }

    override val discountHeaderSpan: SpannableStringBuilder
        get() {
            // With no staffelTo, the no-max-units template is split on its period marker only and
            // must contain that marker, or index 1 throws.
            return if (promotionSummary.staffelTo.isNullOrEmpty()) {
                val headerTemplateParts =
                    R.string.label_promotions_landingpage_header_discount_no_max_units.getString()
                        .split("||PERIOD||")
                // part 1
                SpannableStringBuilder()
                    .append(headerTemplateParts[0])
                    .also {
                        // part 2
                        val indexBeforeSpan = it.length
                        // indexBeforeSpan was taken before this append, so the bold span covers
                        // exactly the formatted period text.
                        it
                            .append(R.string.label_promotions_landingpage_header_discount_period.getString()
                                .replace(
                                    "||STARTDATE||",
                                    promotionSummary.startDate.dateFormater()
                                )
                                .replace(
                                    "||ENDDATE||",
                                    promotionSummary.endDate.dateFormater()
                                )
                            ).also { builder ->
                                StyleSpan(Typeface.BOLD).also {
                                    // INCLUSIVE_EXCLUSIVE does not extend the span over text
                                    // appended at its end, so the next template piece stays
                                    // regular weight.
                                    builder.setSpan(
                                        it,
                                        indexBeforeSpan,
                                        builder.length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                    }
                    .append(headerTemplateParts[1]) // part 3
            } else {
                // Splitting on both markers yields three pieces. Piece 0 goes before the period,
                // piece 1 sits between the period and the maximum units, and piece 2 follows them,
                // so the resource must contain each marker once, period first.
                val headerTemplateParts = R.string.label_promotions_landingpage_header_discount
                    .getString()
                    .split("||PERIOD||", "||MAXUNITS||")
                SpannableStringBuilder()
                    .append(headerTemplateParts[0]) // part 1
                    .also {
                        // part 2
                        val indexBeforeSpan = it.length
                        it
                            .append(R.string.label_promotions_landingpage_header_discount_period.getString()
                                .replace(
                                    "||STARTDATE||",
                                    promotionSummary.startDate.dateFormater()
                                )
                                .replace(
                                    "||ENDDATE||",
                                    promotionSummary.endDate.dateFormater()
                                )
                            ).also { builder ->
                                StyleSpan(Typeface.BOLD).also {
                                    builder.setSpan(
                                        it,
                                        indexBeforeSpan,
                                        builder.length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                    }
                    .append(headerTemplateParts[1]) // part 3 min quantity
                    .also {
                        // part 4 max quantity
                        val indexBeforePart4 = it.length
                        // indexBeforePart4 marks where the maximum-units text starts, so only that
                        // text is bolded.
                        it.append(
                            if (promotionSummary.staffelTo.isNullOrEmpty()) {
                                R.string.label_promotions_landingpage_header_discount_no_max_units.getString()
                            } else {
                                R.string.label_promotions_landingpage_header_discount_maxunits
                                    .getString()
                                    .replace(
                                        "||STAFFELTO||",
                                        "${promotionSummary.staffelTo} ${
                                            promotionSummary.staffelTo?.toFloatOrNull()?.let { fl ->
                                                QuantityUnit.Piece.unitTranslation(
                                                    fl
                                                )
                                            } ?: ""
                                        }"
                                    )
                            }
                        )
                            .also { builder ->
                                StyleSpan(Typeface.BOLD).also {
                                    builder.setSpan(
                                        it,
                                        indexBeforePart4,
                                        builder.length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                    }
                    .append(headerTemplateParts[2]) // part 5
            }
        }

    /**
     * The bitmap comes entirely from the promo type, so two promotions of the same type get the
     * same image for a given shop code and detail flag.
     */
    override fun image(shopCode: String, detail: Boolean): Bitmap? {
        return promoType.image(shopCode, detail)
    }

    /**
     * Uses first(), so it throws NoSuchElementException on an empty strap line list, unlike
     * requiredQuantity, which falls back to null.
     */
    override val minimalQuantity get() = promotionStrapLines.first().qualifyingQuantity.toFloat()
    override val strapLine get() = promotionStrapLines.first().strapLineMessage
}

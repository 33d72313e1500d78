/*
 * Holds one promotion an article missed, read from JSON by a generated Moshi adapter and passed
 * between Android components as a Parcelable; it adapts the raw string fields to
 * PromotionContract, turning limit into a number and fixing the other contract members.
 */
package be.garmevik.collectandgo.model.assortment

import android.os.Parcelable
import android.text.SpannableStringBuilder

import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.dto.PromoType
import be.garmevik.collectandgo.model.dto.StaffelUnit
import be.garmevik.collectandgo.model.dto.image

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.Parcelize

/**
 * JSON promotionId fills couponId and JSON type fills promoType; the other properties keep their
 * JSON names.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ArticleMissedPromotion(
    @Json(name = "discount")
    val discount: String,
    @Json(name = "limit")
    val limit: String,
    @Json(name = "ordItemUnit")
    val ordItemUnit: QuantityUnit,
    @Json(name = "promoLimit")
    val promoLimit: String,
    @Json(name = "promotionId")
    override val couponId: String,
    @Json(name = "quantity")
    val quantity: String,
    @Json(name = "resultType")
    val resultType: String,
    @Json(name = "staffelUnit")
    override val staffelUnit: StaffelUnit?,
    @Json(name = "step")
    val step: String,
    @Json(name = "strapLine")
    override val strapLine: String,
    @Json(name = "type")
    override val promoType: PromoType,
    @Json(name = "unit")
    val unit: String
) : Parcelable, PromotionContract {

    /**
     * Accepts a comma decimal separator, so "1,5" becomes 1.5f; an empty or non-numeric limit
     * makes toFloat throw NumberFormatException.
     */
    override val minimalQuantity: Float
        get() = limit.replace(',', '.').toFloat()

    override val isMultiproduct: Boolean
        get() = false

    override val validDate: String?
        get() = null

    /**
     * Delegates to the promoType image extension, so the image depends only on the promotion type.
     */
    override fun image(shopCode: String, detail: Boolean) = promoType.image(shopCode, detail)


    override val discountHeaderSpan: SpannableStringBuilder?
        get() = null

}

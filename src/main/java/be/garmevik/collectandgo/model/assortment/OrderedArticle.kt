/*
 * Describes an article as it appears on an order: its price text, quantity unit, ordered quantity,
 * promotions, availability, order item id and comment, plus what it inherits from BaseArticle,
 * AnalyticsProtocol and Parcelable. Implementers supply the values, and the default members derive
 * display data from them. spannableCost turns price into styled text, and showUnavailableStrapline
 * combines available with the shared session's amend-order flag.
 */
package be.garmevik.collectandgo.model.assortment

import android.graphics.Typeface
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.orders.ArticleAppliedPromotion
import be.garmevik.collectandgo.session

interface OrderedArticle : BaseArticle, AnalyticsProtocol, Parcelable {
    val price: String
    val unit: QuantityUnit
    val orderedQuantity: Float
    override val missedPromotions: List<ArticleMissedPromotion>?
    override val appliedPromotions: List<ArticleAppliedPromotion>?
    override val quantity: Float?
    val available: Boolean
    /**
     * Builds a new builder on each access. "€ " is appended at 0.72 relative size, then price at
     * normal size, then bold and the PaintCode black colour are laid over the whole text; for
     * price "3,49" the result is "€ 3,49" with the first two characters shrunk.
     */
    val spannableCost: SpannableStringBuilder
        get() {
            val cost = SpannableStringBuilder()
            val styleSpan = StyleSpan(Typeface.BOLD)
            val foregroundSpan = ForegroundColorSpan(PaintCode.cogo_black)
            val sizeSpanPrice = RelativeSizeSpan(1.0f)
            val sizeSpanCurrency = RelativeSizeSpan(0.72f)
            var start: Int

            start = cost.length
            cost.append("€ ")
            cost.setSpan(sizeSpanCurrency, start, cost.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            start = cost.length
            cost.append(price)
            cost.setSpan(sizeSpanPrice, start, cost.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // Applied after both appends so that the range 0 until cost.length covers currency and
            // price alike.
            cost.setSpan(foregroundSpan, 0, cost.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            cost.setSpan(styleSpan, 0, cost.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return cost
        }
    val orderItemId: String
    val comment: Pair<String, Boolean>?
    fun showUnavailableStrapline() = !session.isAmendOrder && !available
}

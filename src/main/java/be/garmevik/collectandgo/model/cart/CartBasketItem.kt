/*
 * Basket line item that also serves analytics through AnalyticsProtocol. Basket fields come from
 * the constructor, while analytics-only values are held in underscore-prefixed mutable fields set
 * after construction and exposed read-only through the protocol overrides.
 */
package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol
import be.garmevik.collectandgo.model.assortment.ArticleMissedPromotion
import be.garmevik.collectandgo.model.orders.ArticleAppliedPromotion

/**
 * Class containing information about a product that is currently in the shopping basket.
 */
class CartBasketItem(
		var unitType: QuantityUnit,
		var totalQuantity: Float,
		var catalogId: String,
		var productId: String,
		var reserved: Boolean,
		var orderItemId: String,
		var totalProduct: Float,
		var step: Float,
		var comment: String,
		var partNumber: String,
		var isCommentSaved: Boolean,
		var itemId: String? = null,
		): AnalyticsProtocol {

	/**
	 * Represents the combined [comment] and whether it was saved ([isCommentSaved]).
	 */
	val comments: Pair<String, Boolean>?
		get() = comment?.run { Pair(this, isCommentSaved) }

	override val quantityUnit: QuantityUnit
		get() = this.unitType

	/**
	 * Only packs are converted: totalQuantity 6 with step 2 reports 3. A step of zero yields an
	 * infinite or NaN Float.
	 */
	override val quantity: Float?
		get() = when (unitType) {
			QuantityUnit.Piece -> totalQuantity
			QuantityUnit.Pack -> totalQuantity / step
			QuantityUnit.Person -> totalQuantity
			QuantityUnit.Weight -> totalQuantity
		}

	/**
	 * No product name is kept on a basket item, so analytics always receives null here.
	 */
	override val name: String?
		get() = null

	/**
	 * These underscore fields start as null and stay null until some caller assigns them; each has
	 * a matching read-only override below.
	 */
	var _brandName: String? = null
	override val brandName: String?
		get() = this._brandName

	var _orderItemPrice: String? = null
	override val orderItemPrice: String?
		get() = this._orderItemPrice

	/**
	 * Reports the same converted value as quantity, so packs are counted in packs and not in
	 * units.
	 */
	override val orderQuantity: Float?
		get() = this.quantity

	var _analyticsIdProduct: String? = null
	override val analyticsIdProduct: String?
		get() = this._analyticsIdProduct

	var _missedPromotions: List<ArticleMissedPromotion>? = null
	override val missedPromotions: List<ArticleMissedPromotion>?
		get() = this._missedPromotions

	var _appliedPromotions: List<ArticleAppliedPromotion>? = null
	override val appliedPromotions: List<ArticleAppliedPromotion>?
		get() = this._appliedPromotions

	var _promoStrapLine: String? = null
	override val promoStrapLine: String?
		get() = this._promoStrapLine
}

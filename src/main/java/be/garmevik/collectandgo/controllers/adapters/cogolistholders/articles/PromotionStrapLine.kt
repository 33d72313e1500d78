/*
 * Bundles a promotion, its article and a click callback into one immutable list item, built
 * through the nested builder that checks the required fields.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.assortment.PromotionContract

data class PromotionStrapLine(
	val promotion: PromotionContract,
	val article: OrderableArticle,
	val onClicked: () -> Unit = {}
) {

	class Builder {
		var promotion: PromotionContract? = null
		var promoArticle: OrderableArticle? = null
		private var onClicked: () -> Unit = {}

		fun onClicked(block: () -> Unit) {
			onClicked = block
		}

		fun build(): PromotionStrapLine {
			// A missing promotion or article fails here with IllegalArgumentException; an unset
			// click handler stays a no-op.
			val promotion = promotion ?: throw IllegalArgumentException("${javaClass.simpleName} expects a promotion")
			val promoArticle = promoArticle ?: throw IllegalArgumentException("${javaClass.simpleName} expects an article")
			return PromotionStrapLine(promotion, promoArticle, onClicked)
		}
	}
}

/*
 * Fills a basket article row with a fixed order item and hides the row's action label.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketArticleItem
import be.garmevik.collectandgo.model.cart.OrderItem

class MissedPromotionArticleBinder(private val promoOrderItem: OrderItem) : Function1<BasketArticleItem.Builder,Unit> {
    override fun invoke(builder: BasketArticleItem.Builder) {
        builder.orderItem = promoOrderItem
        builder.showActionLabel = false
    }
}

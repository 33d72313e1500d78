/*
 * Binds a checkout row that shows a missed promotion and its basket item. On click, it tags the
 * change for analytics and marks the session's checkout promotion as applied. It then sets the
 * item's quantity to the promotion's minimum through the synchronous basket controller, changing
 * pack units to pieces, and finally asks the activity to resync the cart.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.MissedPromotionsLine
import be.garmevik.collectandgo.model.assortment.ArticleMissedPromotion
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.BasketControllerSync

import kotlinx.coroutines.runBlocking

class MissedPromotionLineBinder(private val promo: ArticleMissedPromotion, private val promoOrderItem: OrderItem, private val activity: CheckoutActivity, private val adapter: CogoListAdapter) : Function1<MissedPromotionsLine.Builder,Unit> {
    override fun invoke(builder: MissedPromotionsLine.Builder) {
        builder.promotion = promo
        builder.article = promoOrderItem

        builder.onClicked {
            // Marks this cart change as coming from a promotion for analytics.
            SessionAnalytics.cart_method = CartMethod.Promotion

            session.checkoutPromotionApplied = true

            // runBlocking holds the click thread until the basket call returns, so syncCart below
            // runs only after the update.
            runBlocking {
                if (promoOrderItem.quantityUnit == QuantityUnit.Pack) {
                    // Order the promotion's minimal quantity in pieces instead of packs
                    val newUnit = "${QuantityUnit.Piece.unitCode}|1|${promo.unit}"
                    BasketControllerSync.updateToDifferentUnit(promoOrderItem.productId, promoOrderItem.itemId, promoOrderItem.orderItemId, promo.minimalQuantity, newUnit, promoOrderItem.getAsOrderedItem(promoOrderItem.shop.code)?.xitemField1)
                } else {
                    // Non-pack items keep their unit and only get the minimal quantity; ?. passes
                    // null when no ordered item is found for the item's shop.
                    BasketControllerSync.updateOrder(promo.minimalQuantity, promoOrderItem.itemId, promoOrderItem.productId, promoOrderItem.orderItemId, promoOrderItem.getAsOrderedItem(promoOrderItem.shop.code)?.xitemField1)
                }
            }

            activity.syncCart()
        }
    }
}

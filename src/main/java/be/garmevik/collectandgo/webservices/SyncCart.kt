/*
 * Fetches the cart, drops items the session should not keep, and stores the result in the session
 * and its basket model. Unbuyable items go unless an order is being amended; unavailable items go
 * while the out-of-range flag is set. The cart is fetched again after each batch of deletes.
 * Exceptions are logged, not thrown.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.isNotNullOrEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun syncCart() {
    try{
        var cart = BasketControllerSync.getPagedCart()

        if (!session.isAmendOrder) {
            val itemsToDelete = cart.items.filter { !it.isBuyable }
            if(itemsToDelete.isNotNullOrEmpty) {
                itemsToDelete.forEach {
                    BasketControllerSync.deleteOrderSync(it, it.productId, it.orderItemId)
                }
                // Refetch so later steps and the session see the cart without the deleted lines.
                cart = BasketControllerSync.getPagedCart()
            }
        }

        if (session.checkCartOutOfRange) {
            val itemsToDelete = cart.items.filter { it.available == false}
            if (itemsToDelete.isNotEmpty()) {
                // UI work needs the main thread; withContext switches there and resumes here once
                // the alert call returns.
                withContext(Dispatchers.Main) { showFirstHopUnavailableAlert() }

                // Cleared only when something is deleted, so the check repeats otherwise; cleared
                // before the deletes, as each one syncs the cart again.
                session.checkCartOutOfRange = false
                itemsToDelete.forEach {
                    BasketControllerSync.deleteOrderSync(it, it.productId, it.orderItemId)
                }
                cart = BasketControllerSync.getPagedCart()
            }
        }
        //Saving the new cart to the session
        session.cart = cart

        //Synchronize the BasketModel with the values from the cart
        cart.items.forEach { cartItem ->
            val item = session.cartBasketModel?.cartBasketItems?.firstOrNull { cartItem.itemId == it.productId}
            // Basket entries are matched by productId against the cart item's itemId; unmatched
            // cart items are skipped, and a null comment becomes empty.
            item?.comment = cartItem._comment ?: ""
            item?._missedPromotions = cartItem.missedPromotions
            item?._appliedPromotions = cartItem.appliedPromotions
            item?._analyticsIdProduct = cartItem.analyticsIdProduct
            item?._brandName = cartItem.brandName
            item?._promoStrapLine = cartItem.promoStrapLine
            item?._orderItemPrice = cartItem.orderItemPrice
            item?.itemId = cartItem.itemId
        }
    } catch (e: Exception) { logException(e)}
}

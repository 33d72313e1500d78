/*
 * Handles a swipe on a basket row in one of two ways. If the session's cart model reports an
 * amendable order and the cart holds exactly one item, it hands off to the fragment's deleteOrder
 * dialog, and that callback redraws the swiped row. Otherwise it runs the synchronous delete on
 * the IO dispatcher. It then switches to the main thread to remove the row and reload the list
 * when the delete succeeds, or to restore the row when it fails.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketArticleItemView
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.BasketControllerSync

import com.dalreza.framework.extensions.getString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class BasketSwipeHandler(private val fragment: BasketFragment) : (RecyclerView.ViewHolder) -> Unit {

    override fun invoke(basketArticle: RecyclerView.ViewHolder) {
        // Set before either branch, so the swipe is recorded even when the dialog path is taken
        // and then aborted.
        SessionAnalytics.cart_method = CartMethod.Swipe
        //show amendable reservation warning dialog when last item on list
        if(session.cartBasketModel?.isAmendableOrder() == true && fragment.cart?.items?.size == 1) {
            fragment.deleteOrder(
                messTitle = null,
                mess = getString(R.string.label_reservations_amendable_cancel_reservation_last_item_warning),
                posBtn = getString(R.string.label_warning_reservation_cancel_confirm),
                negBtn = getString(R.string.label_warning_reservation_cancel_abort)) {
                val recyclerView = fragment.view!!.findViewById<RecyclerView>(R.id.rv_basket)
                val index = (recyclerView.layoutManager)?.getPosition(basketArticle.itemView)
                // notifyItemChanged rebinds the row at its current position, so it is redrawn in
                // place instead of staying swiped away; a null position skips the update.
                if (index != null) fragment.adapter.notifyItemChanged(index)
            }
        } else {
            //Reset timer
            val orderedArticle = (basketArticle as BasketArticleItemView).orderedArticle
            val cart = fragment.cart
            // With one item left, this delete empties the cart, so the clock's alert flags and
            // timer are reset before the request is sent.
            if(cart?.items?.size == 1) {
                clock.resetAlertFlagsAndTimer()
            }
            GlobalScope.launch(Dispatchers.IO) {
                with(orderedArticle) {
                    // This blocking call runs on the IO dispatcher, and its Boolean result decides
                    // whether the row is removed or restored.
                    val status = BasketControllerSync.deleteOrderSync(
                        this,
                        productId,
                        orderItemId
                    )
                    if (status) {
                        withContext(Dispatchers.Main) {
                            val recyclerView =
                                fragment.view?.findViewById<RecyclerView>(R.id.rv_basket) ?: return@withContext
                            val index = (recyclerView.layoutManager)?.getPosition(basketArticle.itemView)
                            if (index != null) fragment.adapter.notifyItemRemoved(index)
                                // Suspends for 500 ms without blocking the main thread so the removal
                                // animation can play before the list is rebuilt from the session cart.
                                delay(500)
                                // The view is checked again because it may be destroyed during the
                                // delay; the delay and reload run even when the row's position was
                                // null.
                                if (fragment.view == null) return@withContext
                                fragment.loadModel(session.cart)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            val recyclerView =
                                fragment.view?.findViewById<RecyclerView>(R.id.rv_basket) ?: return@withContext
                            val index = (recyclerView.layoutManager)?.getPosition(basketArticle.itemView)
                            // On failure the row is rebound in place, which undoes the swipe
                            // visually while the cart stays as it was.
                            if (index != null) fragment.adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Sends the ingredient entries that the shop-all-ingredients fragment marks for the cart to the
 * basket web service. Entries for products already in the session's basket become quantity
 * updates, and the rest become new order items. Both requests may run. Only the add request's
 * success callback checks whether updates are pending, so when both lists are filled, the update
 * callback shows the toast and closes the screen. A spinner stays up until a callback, the early
 * exit or the catch hides it.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.widget.Toast

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.cart.OrderItemBody
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.cart.UpdateOrderItem
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.BasketControllerSync

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.logmodule.Log

class AddAllToBasket(private val fragment: ShopAllIngredientsFragment) {

    fun add() {
        val spinnerLoad = CogoSpinnerDialog().show(fragment.requireActivity())
        try {
            val addToExistingBasketList = mutableListOf<OrderItemBody>()
            val updateToExistingBasket = mutableListOf<UpdateOrderItem>()
            // Only entries with addToCart set count. The basket lookup matches on productId and
            // takes the first hit, so a missing cart model or item list sends every entry to the
            // new-item list.
            fragment.addList.values.filter { it.addToCart }.forEach {
                // Articles already in the basket are updated, the others are added as new order items
                session.cartBasketModel?.cartBasketItems?.firstOrNull { initial -> initial.productId == it.productId }?.let { product ->
                    if (product.unitType != it.currentUnit && product.unitType != QuantityUnit.Pack) {
                        // When the basket holds the product in another unit, the entry is switched
                        // to the basket's unit so both quantities are summed in the same unit.
                        fragment.toggleUnitList(it, product.unitType)
                    } else if (product.unitType != it.currentUnit && product.unitType == QuantityUnit.Pack) {
                        // For Pack, the switch happens only when the quantity fills whole packs:
                        // 12 pieces with 6 per pack gives 12 % 6 = 0 and switches, while 10 pieces
                        // does not.
                        if ((it.currentQuantity % it.piecesPerPack) == 0.0f) {
                            fragment.toggleUnitList(it, product.unitType)
                        }
                    }

                    // The sent quantity is the entry's orderQuantity plus the quantity already in
                    // the basket. A null basket quantity throws and ends in the catch below.
                    updateToExistingBasket.add(UpdateOrderItem(quantity = (it.orderQuantity + product.quantity!!).toString(), orderItemId = product.orderItemId, xitem_field2 = it.generateXItemField2()))
                } ?: addToExistingBasketList.add(OrderItemBody(productId = it.productId, quantity = it.orderQuantity.toString(), xitem_field2 = it.generateXItemField2()))
            }

            // With nothing to add or update, the screen closes without a request or analytics.
            if (addToExistingBasketList.isEmpty() && updateToExistingBasket.isEmpty()) {
                spinnerLoad.hide()
                fragment.parentFragmentManager.popBackStack()
                return
            }

            // Analytics are recorded before either request runs, so they are logged even if a
            // request fails.
            SessionAnalytics.cart_method = CartMethod.CompleteList
            SessionAnalytics.analyticsListAddOrderableProducts =
                fragment.addList.values.filter { it.addToCart }.toMutableList()
            CogoAnalytics.trackEvent(Event.ADD_LIST_TO_BASKET)

            if (addToExistingBasketList.isNotEmpty()) {
                // On success, this callback finishes the flow only when no update request is
                // pending; otherwise the update callback does it.
                BasketControllerSync.orderItems(
                    addToExistingBasketList.toList(),
                    success = {
                        if (updateToExistingBasket.isEmpty()) {
                            // The count picks the singular or plural string and replaces its
                            // ||AVAILABLE|| placeholder.
                            val productCount = addToExistingBasketList.size
                            val message =
                                if (productCount > 1) R.string.label_favorite_detail_add_to_basket_multiple_success
                                else R.string.label_favorite_detail_add_to_basket_single_success

                            fragment.activity?.let { context ->
                                Toast.makeText(
                                    context,
                                    getString(message).replace(
                                        "||AVAILABLE||",
                                        "$productCount"
                                    ),
                                    Toast.LENGTH_LONG
                                ).apply { show() }?.show()
                            }

                            spinnerLoad.hide()
                            // Popping twice leaves both this screen and the one beneath it.
                            fragment.parentFragmentManager.popBackStackImmediate()
                            fragment.parentFragmentManager.popBackStackImmediate()
                        }
                    }, error = { spinnerLoad.hide() }
                )
            }

            if (updateToExistingBasket.isNotEmpty()) {
                // This needs session.orderId to be set. The toast counts both lists, so 2 new
                // items plus 1 update gives 3 and the plural string.
                BasketControllerSync.updateOrderItems(
                    orderId = session.orderId!!,
                    list = updateToExistingBasket.toList(), success = {
                        val count =
                            (addToExistingBasketList.size + updateToExistingBasket.size).let {
                                if (it > 1) R.string.label_favorite_detail_add_to_basket_multiple_success else R.string.label_favorite_detail_add_to_basket_single_success
                            }
                        fragment.activity?.let { activity ->
                            Toast.makeText(
                                activity,
                                getString(count).replace(
                                    "||AVAILABLE||",
                                    "${addToExistingBasketList.size + updateToExistingBasket.size}"
                                ),
                                Toast.LENGTH_LONG
                            ).apply { show() }?.show()
                        }
                        spinnerLoad.hide()
                        fragment.parentFragmentManager.popBackStackImmediate()
                        fragment.parentFragmentManager.popBackStackImmediate()
                    }, error = {
                        spinnerLoad.hide()
                    }
                )
            }
        } catch (e: Exception) {
            // The spinner is hidden and the error logged under "AddAllList", and the screen stays
            // open.
            spinnerLoad.hide()
            Log.error("AddAllList", e)
        }
    }
}

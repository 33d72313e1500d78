/*
 * Sends every addList entry marked addToCart to the basket in one orderItems call, with a spinner
 * dialog shown throughout. Each selected entry becomes an OrderItemBody line. If nothing is
 * selected, the screen just pops back. On success a toast reports the line count and the fragment
 * pops back; on a webservice error or a thrown exception the spinner hides and clicked is reset to
 * false.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import android.widget.Toast
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.cart.OrderItemBody
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.BasketControllerSync
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.logmodule.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShopAllListFragment.add(){
    // The spinner is hidden on every exit: empty selection, success, error callback and caught
    // exception.
    val spinnerDialog = CogoSpinnerDialog().show(requireActivity())
    try {
        val orderLines = mutableListOf<OrderItemBody>()
        addList.filter { it.addToCart }.forEach { article ->
            val orderBody = withContext(Dispatchers.IO) {
                OrderItemBody(
                    productId = article.productId,
                    quantity = (article.orderQuantity).toFloat().toString(),
                    xitem_field2 = article.generateXItemField2()
                )
            }

            orderLines.add(orderBody)
        }

        // With no selected entry, nothing is sent and no analytics are recorded.
        if (orderLines.isEmpty()) {
            spinnerDialog.hide()
            parentFragmentManager.popBackStackImmediate()
            return
        }

        // Analytics are set only when at least one line will be ordered, and the product list is
        // filtered again from addList.
        SessionAnalytics.cart_method = CartMethod.CompleteList
        SessionAnalytics.analyticsListAddOrderableProducts = addList.filter { it.addToCart }.toMutableList()
        CogoAnalytics.trackEvent(Event.ADD_LIST_TO_BASKET)

        BasketControllerSync.orderItems(orderLines.toList(),
                success = {
                    val succesString = (
                        if(orderLines.size > 1)
                            R.string.label_favorite_detail_add_to_basket_multiple_success
                        else
                            R.string.label_favorite_detail_add_to_basket_single_success).getString()
                    activity?.let {
                        // The label is singular or plural depending on the line count, and its
                        // ||AVAILABLE|| placeholder becomes that count, so 3 lines show "3".
                        Toast.makeText(it, succesString.replace("||AVAILABLE||", "${orderLines.size}"), Toast.LENGTH_LONG).show()
                    }

                    spinnerDialog.hide()
                    parentFragmentManager.popBackStackImmediate()
                },
                error = {

                    alertShow(
                        R.string.general_webservice_fail.getString(),
                        R.string.error_default.getString(),
                        false,
                        true,
                        true
                    )
                    clicked = false
                    spinnerDialog.hide()
                })
    }catch (ex: Exception){
        // This mirrors the error callback; only the success path leaves clicked unchanged.
        clicked = false
        spinnerDialog.hide()
        ex.logException()
        Log.error("AddAllList", ex)
    }

}

/*
 * Lists the cart products that must be dropped when switching pickup point or validating a basket.
 * The user can cancel or remove them. The lazy properties read the intent extras, and
 * missingProducts turns the given order item ids into product ids through the session cart.
 * Continue runs removeItems off the main thread. On success it either goes back or opens the
 * suggested-option screen with the hop and order ids. deleteOrder asks for confirmation first,
 * then deletes the order, clears the session cart and returns to the home screen on top of a
 * cleared stack.
 */
package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.MissingProductAdapter
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.getByPaging
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.orders.Order
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.ShopController
import com.dalreza.framework.extensions.getString
import java.io.IOException
import kotlinx.android.synthetic.main.activity_produtcs_not_in_range.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class ProductsNotInRangeActivity : CogoToolbarActivity() {
    override val screen: Screen = Screen.SWITCH_HOP_MISSING_PRODUCTS
    override val toolbar: Toolbar get() = this.toolbar_products_not_in_range
    override val layout = R.layout.activity_produtcs_not_in_range
    val spinner by lazy { CogoSpinnerDialog() }

    /**
     * Both flags default to false when their extra is absent, so a plain launch behaves as the
     * pickup-point switch flow.
     */
    val amendValidationFlow by lazy { intent.getBooleanExtra(AMEND_VALIDATION_FLOW, false) }
    val basketValidation by lazy { intent.getBooleanExtra(BASKET_CHECK, false) }
    /**
     * A missing extra gives an empty list rather than null, so the mapping below needs no null
     * checks.
     */
    internal val missingOrderItemIds by lazy { intent.getStringArrayExtra(MISSING_PRODUCTS)?.toList() ?: listOf() }
    private val missingLiveStockItemIds by lazy { intent.getStringArrayExtra(MISSING_LIVE_STOCK_PRODUCTS)?.toList() ?: listOf() }
    internal val missingProducts: List<String> by lazy {
        // Ids with no matching cart item, or a null cart, are dropped by mapNotNull. For example,
        // ids ["a","x"] with only item a holding product p1 give ["p1"].
        val missingSalesProductIds = missingOrderItemIds.mapNotNull { orderItemId -> session.cart?.items?.find { it.orderItemId == orderItemId }?.productId }
        // Live-stock ids only count in the amend validation flow; otherwise they are ignored even
        // if passed.
        val missingLiveStockProductIds = if (amendValidationFlow) missingLiveStockItemIds.mapNotNull { orderItemId -> session.cart?.items?.find { it.orderItemId == orderItemId }?.productId } else listOf()
        missingSalesProductIds + missingLiveStockProductIds
    }
    /**
     * Throws on first access if the extra is missing, which happens when the suggested-option
     * screen is opened.
     */
    internal val hopId by lazy { this.intent.getStringExtra(HOP_BRANCH_ID)!! }
    internal val homeDelivery by lazy { intent.getBooleanExtra(HOME_DELIVERY, false) }

    override fun loadListeners() {
        // The cancel button finishes whatever activity currentCogoActivity refers to, after
        // setting a cancelled result with an empty intent.
        pcbv_cancel.onClick {
            setResult(Activity.RESULT_CANCELED, Intent())
            currentCogoActivity?.finish()
        }
        pcbv_continue.onClick { removeItems() }
    }

    override fun localize() {
        title = (if (basketValidation) R.string.label_checkout_products_not_in_range_title else R.string.label_pickup_point_switch_products_not_in_range_title).getString()
        pcbv_cancel.text = R.string.general_cancel.getString()
        pcbv_continue.text = R.string.general_continue.getString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter drops its reference to this activity once the screen is gone.
        rv_missing_products.adapter = null
    }

    override fun loadView() {
        super.loadView()
        // The layout's list declares no layout manager; without one it shows no rows.
        rv_missing_products.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        // Each shop's products are looked up in that shop's catalogue; any failure, including a
        // network one, shows the error dialog, which finishes the activity.
        GlobalScope.launch(Dispatchers.Main) { loadProductsNotInRange(this@ProductsNotInRangeActivity) }
    }

    internal suspend fun getAllItems(idsShop: List<String>, bio: Boolean = false): List<CatalogEntryView> {
        // Ids are sent in pages of 50, with one more page for any remainder. For example, 120 ids
        // give 2 full pages plus 1, so 3 requests.
        var nbrPagesShop = (idsShop.size / 50)
        if (idsShop.size % 50 != 0) {
            nbrPagesShop++
        }
        val locItemViewsShop = mutableListOf<CatalogEntryView>()
        // The bio flag picks between the session's two catalogue ids, and the chosen id is used
        // both for the request and for the stock field.
        val catalogId = if (bio) session.clpCatalogId else session.bioCatalogId
        for (pageIndex in 1..nbrPagesShop) {
            // The stock field becomes "x_productstock:" plus the catalogue id plus "*_Y".
            var productStockField = "x_productstock:$catalogId"
            productStockField += "*_Y"
            // Page indexes start at 1 and are handed to getByPaging for each request.
            val response = idsShop.toList().getByPaging(pageIndex)
            val prodStockViews: ProductViewsResponse = ShopController.getProductsById(response, catalogId, productStockField)
            // Each page is sorted by name, descending, on its own, so the combined list is ordered
            // within pages only. A page with no entries throws, which discards the pages already
            // fetched.
            prodStockViews.catalogEntryView?.sortedByDescending { it.name }?.forEach { locItemViewsShop.add(it) } ?: throw IOException("Empty response")
        }
        return locItemViewsShop
    }

    internal fun removeItems() {
        // The spinner stays up during the removal; only the error path hides it.
        spinner.show(this)
        GlobalScope.launch(Dispatchers.IO) {
            fun onRemoveItemsSuccess() {
                // Navigation must happen on the main thread, so success hops back from the IO
                // coroutine.
                GlobalScope.launch(Dispatchers.Main) {
                    if (basketValidation) {
                        onBackPressed()
                    } else {
                        ordersRun { order ->
                            if (amendValidationFlow) onBackPressed() else {
                                startActivity<SwitchPickupPointSuggestedOptionActivity>(
                                        SwitchPickupPointSuggestedOptionActivity.FROM_REMOVE_ITEMS to true,
                                        SwitchPickupPointSuggestedOptionActivity.ORDER_ID to order?.orderId,
                                        SwitchPickupPointSuggestedOptionActivity.HOP_ID to hopId,
                                        SwitchPickupPointSuggestedOptionActivity.HOME_DELIVERY to homeDelivery
                                )
                            }
                        }
                    }
                }
            }

            fun onRemoveItemsFailedCriticalError(it: Throwable) {
                onError()
            }

            // Only a critical failure reaches onError; success continues to navigation.
            removeCatalogEntries(missingProducts).onSuccess { onRemoveItemsSuccess() }.onFailedCriticalError { onRemoveItemsFailedCriticalError(it) }
        }
    }

    /**
     * Does nothing when the cart is null or cannot become an order. onCancel runs only when the
     * user aborts the confirmation.
     */
    internal fun deleteOrder(cart: Cart?, onCancel: () -> Unit = {}) {
        fun onOrderDeletedSuccess() {
            // The message is built from session.cart before the cart is cleared on the next line.
            Toast.makeText(this, String.format(getString(R.string.label_warning_reservation_cancelled), session.cart?.orderId), Toast.LENGTH_LONG).show()
            session.cart = null
            finish()
            currentCogoActivity = null
            startActivity(intentFor<HomeActivity>().clearTop())
        }

        fun onOrderDeletedFailedGeneric(it: Throwable) {
            onError()
        }

        fun requestDeleteOrder(order: Order) {
            // Calls the deleteOrder overload that takes an Order, not this method.
            deleteOrder(order).onSuccess { onOrderDeletedSuccess() }.onFailedGeneric { _, throwable -> onOrderDeletedFailedGeneric(throwable) }
        }

        fun confirmDeleteOrder(order: Order) {
            alertShow(
                    bodyMsg = R.string.label_reservations_amendable_cancel_reservation_last_item_warning.getString(),
                    positiveText = R.string.label_warning_reservation_cancel_confirm.getString(),
                    possitiveBtn = { requestDeleteOrder(order) },
                    negativeText = R.string.label_warning_reservation_cancel_abort.getString(),
                    negativeBtn = { it.dismiss(); onCancel() }
            )
        }

        // Deleting only starts after the user confirms in the dialog.
        cart?.toOrder()?.also { confirmDeleteOrder(it) }
    }

    /**
     * Hides the spinner and shows the loaded products in the list.
     */
    internal fun showProducts(items: List<CatalogEntryView>) {
        // Hides the spinner shown by removeItems or loadProductsNotInRange before replacing the
        // adapter.
        spinner.hide()
        rv_missing_products.adapter = MissingProductAdapter(this, items)
    }

    internal fun onError() {
        spinner.hide()
        // The OK button finishes this activity, so any error ends the screen.
        alertShow(
                bodyMsg = R.string.error_default.getString(),
                hasOkButton = true,
                okClick = { finish() }
        )
    }

    /**
     * Intent extra keys; callers must store values under these exact names for the lazy properties
     * to find them.
     */
    companion object {
        const val SELECTED_TIMESLOT: String = "selectedTimeslot";
        const val HOME_DELIVERY: String = "homeDelivery"
        const val HOP_BRANCH_ID: String = "handoverpoint_branchID"
        const val MISSING_PRODUCTS: String = "missing_products"
        const val MISSING_LIVE_STOCK_PRODUCTS: String = "missing_live_stock_products"
        const val BASKET_CHECK: String = "basketCheck"
        const val AMEND_VALIDATION_FLOW: String = "amendValidationFlow"
    }
}

package be.garmevik.collectandgo.controllers.activities

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.shopHeader
import be.garmevik.collectandgo.extensions.addArticles
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.enums.Shop

import com.dalreza.framework.extensions.getString

/**
 * It will be used in reservation flow to show the products ordered online for a specific shop in the list of shops
 * It will also be used from the checkout page to show the products in basket for a specific shop
 */
class ProductsPerShopActivity : CogoToolbarActivity() {

    companion object {
        /**
         * When true, the items come from ORDER_ITEM_LIST instead of the basket.
         */
        const val FROM_RESERVATION = "fromReservation"
        const val ORDER_ITEM_LIST = "orderItemList"

    }

    /**
     * Set in loadView; localize reads it, so it must run after loadView or it throws on the
     * uninitialized property.
     */
    private lateinit var shop: Shop

    override val toolbar: Toolbar? get() = findViewById(R.id.toolbar_articles_by_shop)

    override val layout = R.layout.activity_products_per_shop

    override val screen: Screen get() = Screen.CHECKOUT_ARTICLES_PER_SHOP

    override val startEnterAnim: Int? get() = R.anim.slide_in_right

    override val startExitAnim: Int? get() = R.anim.slide_out_left

    override val finishEnterAnim: Int? get() = R.anim.slide_in_left

    override val finishExitAnim: Int? get() = R.anim.slide_out_right

    override fun localize() {
        title = "${R.string.label_reservations_title.getString()} - ${shop.localizedName}"
    }

    override fun loadListeners() {}

    override fun loadView() {
        super.loadView()

        // The extra is required; a missing or wrong-typed "shopname" makes the cast throw.
        shop = (intent.getSerializableExtra("shopname") as Shop)

        /**
         * With the reservation flag, show the order items given in the intent
         * If the flag is not set or not given add the items of the basket corresponding to the shop
         * */
        if (intent.getBooleanExtra(FROM_RESERVATION, false)) {
            // In reservation mode a missing list is a caller error, so the screen fails fast
            // instead of showing an empty list.
            val orderItems = intent.getParcelableArrayListExtra<OrderItem>(ORDER_ITEM_LIST)
                ?: throw IllegalArgumentException("list of orderItems should not be null")

            // The shop header is always added first, followed by the articles, all shown as
            // available.
            findViewById<RecyclerView>(R.id.rv_products_selected_shop).also {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = CogoListAdapter().apply {
                    shopHeader(shop)
                    addArticles(
                        articles = orderItems.toList(),
                        activity = this@ProductsPerShopActivity,
                        clickable = true
                    )
                }
            }
        } else {
            findViewById<RecyclerView>(R.id.rv_products_selected_shop).also {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = CogoListAdapter().apply {
                    shopHeader(shop)
                    /**
                     * Filter the basket on the selected shop
                     * */
                    session.cart?.items?.filter { it.shop == shop }?.let { items ->
                        addArticles(
                            articles = items,
                            activity = this@ProductsPerShopActivity,
                            clickable = true
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        /**
         * Release the adapter of the recyclerView
         * */
        findViewById<RecyclerView>(R.id.rv_products_selected_shop).also { it.adapter = null }
    }
}

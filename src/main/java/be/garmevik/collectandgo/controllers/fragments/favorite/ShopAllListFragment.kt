/*
 * Shows catalog entries passed in through the fragment arguments and lets the user add the
 * orderable ones to the basket in one action. On each resume, loadModel hands the entries to the
 * list adapter through ShopAllListFragmentLoadModelLambda, which receives this fragment. Each
 * assignment to addList refreshes the add button and the toolbar title. Tapping the button runs
 * validateShops against the session's basket model. A failed check opens a pickup point or time
 * slot screen with request code SELECT_HOP, and onActivityResult then repeats the check and add().
 * The tab bar is hidden in loadView and shown again in onStop.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.ProductIdWithCategory
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.dto.ListProductItem
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.views.AddToBasketView
import be.garmevik.collectandgo.views.PaintCodeButtonView
import be.garmevik.collectandgo.views.TabBarHomeButtonView
import be.garmevik.collectandgo.views.TabbarItemView

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.dalreza.framework.extensions.isNullOrEmpty
import com.dalreza.framework.logmodule.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.sdk25.coroutines.onClick

class ShopAllListFragment : CogoToolbarFragment() {

    override val screen = Screen.LISTS_DETAIL
    override val layout = R.layout.fragment_list_detail
    override val toolbar get() = requireView().findViewById<Toolbar>(R.id.tb_detail_list)
    private lateinit var adapter: CogoListAdapter
    /**
     * Used as the ||ALL|| count in the toolbar title; it is 0 when the fragment has no arguments
     * or no stored total.
     */
    private val listTotalAmount by lazy { arguments?.getInt(TOTAL_AMOUNT_PRODUCT) ?: 0 }
    internal var clicked: Boolean = false
    internal var lastOpenedItem : CatalogEntryView? = null
    /**
     * Shown in loadView and hidden by loadModel on each of its paths, so the spinner only stays up
     * if loadModel is never reached.
     */
    private val spinner: CogoSpinnerDialog by lazy { CogoSpinnerDialog() }

    private lateinit var titleToolbar: String
    /**
     * Null when no list was put into the arguments; in that case loadModel does nothing except
     * hide the spinner.
     */
    private val listProducts by lazy {
        arguments?.getParcelableArrayList<CatalogEntryView>(LIST_PRODUCT)?.toList()
        }
    private val AMOUNT_GROUP_PAGING = 50
    val list: ArrayList<ProductIdWithCategory> = arrayListOf()

    /**
     * Each assignment refreshes the button and the toolbar through requireView, so it must only be
     * set while the view exists. An empty list disables the button and shows the
     * no-available-products message.
     */
    internal var addList: List<OrderableArticle> = arrayListOf()
        set(value) {
            field = value
            updateShopButton()
            setToolbar()
        }

    /** Takes [articles] as the articles to add to the basket; button and title follow. */
    internal fun orderArticles(articles: List<OrderableArticle>) {
        addList = articles
    }

    /**
     * adapter is lateinit and is read by loadModel from onResume, so this assignment has to happen
     * before the first loadModel call.
     */
    override fun loadView() {
        requireView().findViewById<TextView>(R.id.tv_toolbar_change).hide()
        spinner.show(requireActivity())
        adapter = requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list)
            .cogoList()
        showPlusButton()
        hideNavigation()
    }

    override fun localize() {
        requireView().findViewById<TextView>(R.id.tv_no_data).run {
            text = R.string.label_favorite_empty.getString()
        }
    }

    override fun loadListeners() {
        // The add action runs only when validateShops passes; otherwise the alert it shows takes
        // over.
        requireView().findViewById<AddToBasketView>(R.id.btn_shop_list_add).onClick {
            if (validateShops()) {
                add()
            }
        }
    }

    /**
     * Reloads on every resume, including after returning from a selection activity, so the list
     * reflects the latest session.
     */
    override fun onResume() {
        super.onResume()
        loadModel(listProducts)
    }

    override fun onStop() {
        super.onStop()
        showNavigation()
    }

    /**
     * Clearing the adapter lets the RecyclerView drop its reference to it when the view is torn
     * down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list).adapter = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both selection activities use SELECT_HOP, and resultCode is not checked, so a cancelled
        // selection also re-runs the check. If it still fails, the same alert appears again.
        if (requestCode == SELECT_HOP) {
            // Runs on the main thread because validateShops may show an alert; any exception is
            // logged instead of being thrown out of the callback.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    if (validateShops()) {
                            add()
                    }
                } catch (e: Exception) {
                    Log.error("addAllLists", e)
                }
            }
        }
    }

    /**
     * Returns true only when availableShops contains the session shop and reservedShops is null or
     * also contains it. Example: session shop BioPlanet, available [BioPlanet], reserved
     * [Garmevik] gives isReservedShop false. That shows the time slot alert and returns false.
     */
    fun validateShops(): Boolean {
        // Null when there is no basket model or no reserved list, and null is treated as passing.
        val isReservedShop = session.cartBasketModel?.reservedShops?.any { it.toShop() == session.shop }

        val hasAvailableShop = session.cartBasketModel?.availableShops?.any { it.toShop() == session.shop }


        // A null here means there is no basket model or no available list, which leads to the
        // no-handover-point alert in the else branch.
        if (hasAvailableShop != null) {
            if (hasAvailableShop) {
                if (isReservedShop != null) {
                    if (!isReservedShop) {
                        // The alert names the current session shop as required and the other shop
                        // type as current; Garmevik and Luxemburg both map to BioPlanet, BioPlanet
                        // maps to Garmevik.
                        val message = R.string.label_timeslot_invalid_message_multiple_products.getString()
                            .replace("||SHOP_TYPE_REQUIRED||", session.shop.localizedName)
                            .replace("||SHOP_TYPE_CURRENT||", when(session.shop) {
                                Shop.Garmevik, Shop.Luxemburg -> { Shop.BioPlanet.localizedName}
                                Shop.BioPlanet -> {Shop.Garmevik.localizedName}
                            })
                        var no = R.string.general_cancel.getString()
                        alertShow( bodyMsg = message, positiveText = R.string.label_timeslot_invalid_select_timeslot.getString() ,
                            possitiveBtn = {
                                val intent = Intent(requireActivity(), TimeSlotSelectionActivity::class.java)
                                startActivityForResult(intent, SELECT_HOP)
                            },
                            negativeText = no)
                        return false
                    }
                }
            } else{
                // The session shop is not among the available shops, so the user is sent to pick
                // another pickup point.
                val message =R.string.label_pickup_point_invalid_multiple_products.getString()
                    .replace("||SHOP_TYPE_REQUIRED||", session.shop.localizedName)
                    .replace("||SHOP_TYPE_CURRENT||", when(session.shop) {
                        Shop.Garmevik, Shop.Luxemburg -> { Shop.BioPlanet.localizedName}
                        Shop.BioPlanet -> {Shop.Garmevik.localizedName}
                    })
                var no = R.string.general_cancel.getString()
                alertShow(bodyMsg = message, positiveText = R.string.label_pickup_point_invalid_select_pickup_point.getString() ,
                    possitiveBtn = {
                        val intent = Intent(requireActivity(), PickupPointSelectionActivity::class.java)
                        startActivityForResult(intent, SELECT_HOP)
                    },
                    negativeText = no)
                return false
            }
            return true
        } else {
            // Shown when the basket model or its available shops are missing.
            var message = R.string.error_no_handoverpoint_selected.getString()
            var no = R.string.general_cancel.getString()
                alertShow( bodyMsg = message,positiveText = R.string.label_pickup_point_invalid_select_pickup_point.getString() , possitiveBtn = {
                    val intent = Intent(requireActivity(), PickupPointSelectionActivity::class.java)
                    startActivityForResult(intent, SELECT_HOP)
                },negativeText = no)
                return  false
        }
}

    /**
     * A null list leaves the button and title unchanged. An empty list refreshes them from the
     * current addList and stops there. A non-empty list hides the no-data text and replaces the
     * adapter contents.
     */
    private fun loadModel(list: List<CatalogEntryView>?) {
        list?.let {
            if (it.isNullOrEmpty()) {
                updateShopButton()
                setToolbar()
                spinner.hide()
                return
            }
            requireView().findViewById<TextView>(R.id.tv_no_data)?.hide()
            adapter.replaceAll(ShopAllListFragmentLoadModelLambda(this, it))
        }
        // Reached for both the null list and the non-empty list, so the spinner is hidden on each
        // path.
        spinner.hide()

    }

    /**
     * Uses safe calls on the hosting activity, so tab bar views that are absent are simply
     * skipped.
     */
    private fun hideNavigation() {
        activity?.findViewById<TabbarItemView>(R.id.tabbaritem_center)?.hide()
        activity?.findViewById<TabbarItemView>(R.id.tabbaritem_left)?.hide()
        activity?.findViewById<TabbarItemView>(R.id.tabbaritem_right)?.hide()
        activity?.findViewById<View>(R.id.tabbar_background)?.hide()
    }

    private fun showNavigation() {
        activity?.findViewById<TabbarItemView>(R.id.tabbaritem_center)?.show()
        activity?.findViewById<TabbarItemView>(R.id.tabbaritem_left)?.show()
        activity?.findViewById<TabbarItemView>(R.id.tabbaritem_right)?.show()
        activity?.findViewById<View>(R.id.tabbar_background)?.show()
    }


    /**
     * Swaps the generic list button for the add-to-basket button used by this screen.
     */
    private fun showPlusButton() {
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_shop_list).hide()
        requireView().findViewById<AddToBasketView>(R.id.btn_shop_list_add).show()
    }

    /**
     * Counts only articles flagged addToCart. For example, 5 articles with 3 flagged enable the
     * button and put 3 in place of ||AMOUNT||; 0 flagged disables it.
     */
    private fun updateShopButton() {
        var countToShop = addList.filter { it.addToCart }
        val isEnabled = countToShop.count() != 0
        requireView().findViewById<AddToBasketView>(R.id.btn_shop_list_add).isEnabled = isEnabled
        requireView().findViewById<AddToBasketView>(R.id.btn_shop_list_add).text =
            R.string.label_favorite_detail_add_to_basket.getString()
                .replace("||AMOUNT||", countToShop.count().toString())
    }

        /**
         * With 3 flagged articles and listTotalAmount 10, the title gets 3 for ||AVAILABLE|| and
         * 10 for ||ALL||.
         */
        private fun setToolbar() {
        val countAvailable = addList.filter { it.addToCart }.size
        titleToolbar = R.string.label_favorite_detail_shop_title.getString()
            .replace("||AVAILABLE||", countAvailable.toString())
            .replace("||ALL||", listTotalAmount.toString())
        requireView().findViewById<Toolbar>(R.id.tb_detail_list).title = titleToolbar

        // With nothing available, the list and button are hidden and the no-data text is
        // overwritten. This replaces the empty-favorites text set in localize.
        if (countAvailable == 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list)?.hide()
            requireView().findViewById<AddToBasketView>(R.id.btn_shop_list_add).hide()
            requireView().findViewById<TextView>(R.id.tv_no_data).run {
                text = R.string.label_favorite_detail_shop_no_available_products.getString()
            }
            requireView().findViewById<TextView>(R.id.tv_no_data)?.show()
        } else {
            requireView().findViewById<TextView>(R.id.tv_no_data)?.hide()
            requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list)?.show()
            requireView().findViewById<AddToBasketView>(R.id.btn_shop_list_add).show()
        }
    }


    companion object {

        /**
         * A null list puts no LIST_PRODUCT entry, so listProducts becomes null. The list is copied
         * into an ArrayList because the bundle call requires that type.
         */
        fun instance(totalAmount: Int, list: List<CatalogEntryView>?): ShopAllListFragment {
            val fragment = ShopAllListFragment()
            val args = Bundle(1)
            list?.let { d -> args.putParcelableArrayList(LIST_PRODUCT, ArrayList<CatalogEntryView>(d)) }
            args.putInt(TOTAL_AMOUNT_PRODUCT, totalAmount)
            fragment.arguments = args
            return fragment

        }

        const val LIST_PRODUCT = "listProducts"
        const val TOTAL_AMOUNT_PRODUCT = "totalListProducts"
        /**
         * One request code shared by the pickup point and time slot screens, so onActivityResult
         * handles both the same way.
         */
        const val SELECT_HOP = 2222
    }
    var product: List<ListProductItem> = listOf()

}

/*
 * Shows the articles of one shopping list in a RecyclerView and reports which orderable articles
 * the user has seen. The companion instance method packs list id, name, total, flags and an
 * optional product list into the arguments, and lazy properties read them back. loadView shows a
 * spinner, hides the tab bar and starts ListsLoader. getProducts pages through list in groups of
 * 50 via loadProductsInBatch, and loadModel rebuilds the adapter and hides the spinner. Whenever
 * scrolling settles, visibleItems sends product impressions, and onStop brings the tab bar back.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import kotlin.jvm.internal.Ref
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.addArticlesByCatalog
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.extensions.openItemWithAnimation
import be.garmevik.collectandgo.model.ProductIdWithCategory
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.dto.ListProductItem
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.DeleteHandler
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.views.AddToBasketView
import be.garmevik.collectandgo.views.PaintCodeButtonView
import be.garmevik.collectandgo.views.TabBarHomeButtonView
import be.garmevik.collectandgo.views.TabbarItemView
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.isNullOrEmpty
import com.dalreza.framework.extensions.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk25.coroutines.onClick

class ListDetailFragment : CogoToolbarFragment() {

    // region Properties
    internal lateinit var adapter: CogoListAdapter
    /**
     * Highest article index reported by visibleItems so far; it only grows, so scrolling back up
     * never shrinks the reported range, and it returns to 0 only when visibleItems catches an
     * exception.
     */
    var endIndexList = 0
    private var lastOpenedItem: CatalogEntryView? = null
    override val screen = Screen.LISTS_DETAIL
    override val layout: Int = R.layout.fragment_list_detail
    internal lateinit var titleToolbar: String
    internal val listName: String by lazy { arguments?.getString(LIST_NAME) ?: "" }
    private val listTotal: Int by lazy { arguments?.getInt(LIST_TOTAL) ?: 0 }
    /**
     * Throws IllegalArgumentException on first access when LIST_ID is absent; listProducts reads
     * it, so evaluating that property throws the same way.
     */
    internal val listId by lazy { arguments?.getString(LIST_ID) ?: throw IllegalArgumentException("List Detail needs a listId") }
    /**
     * Null when LIST_PRODUCT was not supplied; otherwise only entries whose listId matches are
     * kept, so a supplied list may filter down to empty yet stay non-null.
     */
    internal val listProducts: List<ListProductItem>? by lazy { arguments?.getParcelableArrayList<ListProductItem>(LIST_PRODUCT)?.filter { it.listId == listId }?.toList() }
    internal var productsList: MutableList<CatalogEntryView> = ArrayList()
    internal val spinner: CogoSpinnerDialog by lazy { CogoSpinnerDialog() }
    /**
     * loadModel replaces this with the manager it attaches, so visibleItems queries positions on
     * the live manager.
     */
    private var layoutManager = LinearLayoutManager(activity)
    /**
     * Impressions are recomputed only once scrolling settles to idle, not on every scroll step.
     */
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when(newState){
                RecyclerView.SCROLL_STATE_IDLE -> {
                    visibleItems()
                }
            }
        }
    }

    // endregion
    private val AMOUNT_GROUP_PAGING = 50

    /**
     * Product ids with category names to fetch; addProductsToList appends to it and getProducts
     * pages over its size.
     */
    var list = mutableListOf<ProductIdWithCategory>()
    /**
     * Resolved through requireView on every access, so it works only while the view exists.
     */
    override val toolbar: Toolbar
        get() = requireView().findViewById(R.id.tb_detail_list)

    // region Lifecycle
    override fun loadListeners() {
        // An absent LIST_PERSONAL flag or missing arguments count as false, keeping the edit label
        // hidden.
        requireView().findViewById<TextView>(R.id.tv_toolbar_change).show(arguments?.getBoolean(LIST_PERSONAL) ?: false)
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_shop_list).onClick {
            // Only entries that are available and not yet in the cart for their own shop code are
            // handed on, together with the list total.
            val items = productsList.filter { !it.isInCart(it.shopCode) && it.isAvailable }
            openItemWithAnimation(ShopAllListFragment.instance(listTotal, items))
        }
        // Edit handling and swipe-to-delete are wired only when no products were passed in and
        // LIST_ALL_PERSONALS is false; with no arguments at all the flag reads as null, not false,
        // so neither is wired.
        if (listProducts == null && arguments?.getBoolean(LIST_ALL_PERSONALS) == false) {
            requireView().findViewById<TextView>(R.id.tv_toolbar_change).onClick { LoadListenersBlock(this@ListDetailFragment)(requireView()) }
            val callback: ItemTouchHelper.Callback = DeleteHandler(requireActivity(), ArticleSwipeHandler(this))
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.rv_articles_in_list))
        }
    }

    public override fun loadView() {
        // The spinner stays up until loadModel or the empty branch of getProducts hides it.
        spinner.show(requireActivity())
        // titleToolbar is lateinit and localize reads it, so localize needs this assignment to
        // have happened.
        titleToolbar = listName
        requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list).layoutManager = layoutManager
        adapter = requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list).cogoList()
        requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list).addOnScrollListener(recyclerViewOnScrollListener)
        // Runs before any data is loaded, so it can only report articles the adapter already
        // holds.
        visibleItems()
        if (listProducts != null) {
            requireView().findViewById<TextView>(R.id.tv_toolbar_change).hide()
        }

        // The tab bar stays hidden while this screen is up; onStop restores it.
        hideNavigation()
        loadLists()
    }

    override fun localize() {
        requireView().findViewById<TextView>(R.id.tv_no_data).text = R.string.label_favorite_empty.getString()
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_shop_list).text = R.string.label_favorite_detail_shop_this_list.getString()
        requireView().findViewById<Toolbar>(R.id.tb_detail_list).title = titleToolbar
        requireView().findViewById<TextView>(R.id.tv_toolbar_change).text = R.string.label_favorite_detail_edit.getString()
    }

    override fun onStop() {
        super.onStop()
        showNavigation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list).adapter = null
    }
    // endregion

    // region Helpers
    internal fun loadLists() {
        // Runs on the main dispatcher in GlobalScope, so the coroutine's lifetime is not bound to
        // this fragment.
        GlobalScope.launch(Dispatchers.Main) { ListsLoader(this@ListDetailFragment).load() }
    }

    /**
     * A null list only hides the spinner; an empty one shows the no-data label in place of the
     * RecyclerView.
     */
    private fun loadModel(list: MutableList<CatalogEntryView>?) {
        list?.run(entries@{
            if (this.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_no_data)?.show()
                requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list).hide()
                spinner.hide()
                // Because run is inline, this return leaves loadModel itself, skipping the final
                // spinner.hide, which has already been called just above.
                return
            }
            requireView().findViewById<TextView>(R.id.tv_no_data)?.hide()
            // The block attaches a freshly built adapter to the RecyclerView and yields it, cast
            // to CogoListAdapter, as its result.
            adapter.replaceAll {
                requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list)?.run({
                   // The new manager is also stored in the field, so visibleItems reads positions
                   // from the one on screen.
                   this.layoutManager = LinearLayoutManager(context).also { this@ListDetailFragment.layoutManager = it }
                   val newAdapter = CogoListAdapter()
                   // The header gets the entry count, e.g. 12 for a list of 12 articles.
                   newAdapter.header(ListHeaderTitle(this@entries.size))
                   // Articles are added in the order given by AvailabilityComparator, not the
                   // order they arrived in.
                   newAdapter.addArticlesByCatalog(this@entries.sortedWith(AvailabilityComparator()), requireActivity())
                   if (this@entries.any { it.uniqueID == lastOpenedItem?.uniqueID }) {
                       lastOpenedItem?.run {
                           this@ListDetailFragment.openArticleDetails(productId, false, fromLists = true, catalogEntryView = this)
                       }
                   }
                    this@run.adapter = newAdapter
                    this@run.adapter as CogoListAdapter
                })
            }
        })
        spinner.hide()
    }

    internal fun getProducts() {
        // An empty list skips paging and goes straight to the no-data state.
        if (list.isNotEmpty()) {
            loadProductsInBatch(size = list.size, products = ArrayList())
        } else {
            requireView().findViewById<TextView>(R.id.tv_no_data)?.show()
            requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list).hide()
            spinner.hide()
        }
    }

    internal fun loadProductsInBatch(loop: Int = 0, size: Int, products: MutableList<CatalogEntryView>) {
        // Page index times 50, clamped at 0: loop 2 gives start 100.
        val start = (AMOUNT_GROUP_PAGING * loop).run { if (this < 0) 0 else this }
        // At most 50 per page: size 30 gives count 30 and end 30, while size 120 at loop 0 gives
        // count 50 and end 50.
        val count = (if ( size <= AMOUNT_GROUP_PAGING - 1) size else AMOUNT_GROUP_PAGING)
        val end = start + count
        // Size 0 gives count 0, which skips fetching and hands the accumulated products to
        // loadModel.
        if (count > 0) {
            GlobalScope.launch(Dispatchers.Main) {
                // Ref.IntRef boxes expose a mutable element field, so the page loader can change
                // start, end and count.
                loadProductsInBatchPage(this@ListDetailFragment, Ref.IntRef().also { it.element = start },
                    Ref.IntRef().also { it.element = end }, Ref.IntRef().also { it.element = count }, size, products, loop)
            }
        } else {
            loadModel(products)
        }
    }

    private fun hideNavigation() {
        // With no activity attached, nothing is hidden; showNavigation reverses these four views.
        activity?.run {

        findViewById<TabbarItemView>(R.id.tabbaritem_left).hide()
        findViewById<TabbarItemView>(R.id.tabbaritem_right).hide()
        findViewById<View>(R.id.tabbar_background).hide()
        findViewById<TabBarHomeButtonView>(R.id.tabbaritem_center).hide()
        }
    }

    private fun showNavigation() {
        activity?.run {
            findViewById<TabbarItemView>(R.id.tabbaritem_left).show()
            findViewById<TabbarItemView>(R.id.tabbaritem_right).show()
            findViewById<View>(R.id.tabbar_background).show()
            findViewById<TabBarHomeButtonView>(R.id.tabbaritem_center).show()
        }
    }

    /**
     * Shows the shop-this-list button and hides the add-to-basket view.
     */
    internal fun showAddAllButton() {
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_shop_list).show()
        requireView().findViewById<AddToBasketView>(R.id.btn_shop_list_add).hide()
    }

    internal fun addProductsToList(orderList: List<ListProductItem>) {
        // Flattens every product of every list item into list, tagged with that item's
        // categoryName; nothing is cleared first, so a second call adds the same ids again.
        orderList.forEach { listProductItem ->
            listProductItem.listItems.forEach { item ->
                item.products.forEach {
                    this.list.add(ProductIdWithCategory(it.productId, item.categoryName))
                }
            }
        }
    }
    // endregion
    fun visibleItems() {
        (requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list)?.adapter as? CogoListAdapter)?.itemsList?.filterIsInstance<ArticleItem>()?.run {

            // Only ArticleItems of the adapter on the RecyclerView count; without a
            // CogoListAdapter or items, nothing is reported.
            try {

                // Above 5 articles the last completely visible adapter position is used; with 20
                // articles and position 8 fully visible, the first 8 articles are reported.
                // NO_POSITION (-1) leaves the mark unchanged.
                val partialList = if (this.size> 5) {
                    layoutManager.findLastCompletelyVisibleItemPosition()
                 } else {
                    this.size
                }

                if (partialList > endIndexList) {
                    endIndexList = partialList
                }
                // Only distinct Orderable states among the first endIndexList articles are stored
                // before the impression event fires.
                this.subList(0, endIndexList)
                    .map{ it.article as CatalogEntryView}
                    .map { it.ordereableOrUnavailable }
                    .filterIsInstance<CatalogArticleSealed.Orderable>()
                    .distinct().toList().run {
                        SessionAnalytics.productViews = this
                        CogoAnalytics.trackEvent(Event.PRODUCT_IMPRESSION_EVENT)
                    }
           } catch (anrException: Exception) {
                // Any exception, for instance subList when endIndexList exceeds the article count,
                // is logged and the mark resets so the next idle scroll starts over.
                anrException.logException()
                endIndexList = 0
            }
        }
    }

    companion object {
        const val LIST_NAME = "listName"
        const val LIST_ID = "listId"
        const val LIST_PRODUCT = "listProducts"
        const val LIST_TOTAL = "listTotal"
        const val LIST_PERSONAL = "listIsPersonal"
        const val LIST_ALL_PERSONALS = "listAllPersonals"

        fun instance(total: Int, listId: String, listName: String, listIsPersonal: Boolean, listAllPersonals:Boolean = false, list: List<ListProductItem>?) = ListDetailFragment().apply {
            // The 1 is only an initial capacity; the bundle grows to hold every entry.
            val bundle = Bundle(1)
            bundle.putInt(LIST_TOTAL, total)
            bundle.putString(LIST_ID, listId)
            bundle.putString(LIST_NAME, listName)
            bundle.putBoolean(LIST_PERSONAL, listIsPersonal)
            bundle.putBoolean(LIST_ALL_PERSONALS, listAllPersonals)
            // Leaving LIST_PRODUCT out for a null list is what makes listProducts null and enables
            // editing.
            list?.let { bundle.putParcelableArrayList(LIST_PRODUCT, ArrayList(list)) }
            arguments = bundle
        }
    }
}

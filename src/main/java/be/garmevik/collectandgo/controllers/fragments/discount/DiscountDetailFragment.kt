/*
 * Shows the articles of one discount type as a paged list. The type comes from the arguments set
 * by instance, and in loadView it sets the search filter, static facet, filter button and title
 * before the first search starts. Each search runs ProductService.searchProducts in a main-thread
 * coroutine. loadModel puts the first page in place of the list and appends later pages, which the
 * scroll listener asks for through loadMoreItems while currentPage, isLoading and isLastPage track
 * paging. Changing activeSorting or activeFacets resets the page and searches again, and
 * visibleItems reports the orderable articles seen so far to analytics.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.controllers.dialogs.AssortmentFilterBottomSheet
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoSearchBarFragment
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.assortment.FacetEntry
import be.garmevik.collectandgo.model.assortment.FacetView
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.enums.Discount
import be.garmevik.collectandgo.model.events.ReopenArticleDetailsEvent
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.views.PaintCodeButtonView
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk25.coroutines.onClick

class DiscountDetailFragment : CogoSearchBarFragment() {

    override val layout: Int = R.layout.fragment_discount_detail
    override val screen = Screen.PROMOTION_OVERVIEW
    private val spinner by lazy { CogoSpinnerDialog() }
    internal var discountType: Discount? = null
    lateinit var name: String

    override val toolbar: Toolbar? get() = view?.findViewById(R.id.toolbar_discount_detail)

    /**
     * searchProduct and loadMoreItems both send this as the search term; nothing in this class
     * changes it from its start value.
     */
    internal var searchWord = "*"
    /**
     * The last page asked for; 0 means none yet, and the first request raises it to 1.
     */
    internal var currentPage = 0
    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter from the list of the destroyed view; adapterResults still keeps the
        // adapter itself.
        view?.findViewById<RecyclerView>(R.id.rv_articles_in_discount)?.adapter = null
    }

    override fun localize() {
        super.localize()
        view?.findViewById<TextView>(R.id.tv_no_data)?.text = R.string.label_products_empty.getString()
    }

    override fun loadView() {
        super.loadView()
        layoutManager = LinearLayoutManager(activity)
        // A missing argument or one that is not a Discount leaves discountType null, which gives a
        // null filter and static facet, a shown filter button and an empty title.
        discountType = arguments?.getSerializable(DISCOUNT_TYPE) as? Discount
        searchFilter =
            if (discountType !== Discount.PROMOTIONS_FREE)
                discountType?.searchFilter
            else null
        filterVisible = discountType?.filterShown ?: true
        filterStaticValue = discountType?.facet
        name = discountType?.label ?: ""
        // The all-types list is recognized by comparing its label with the localized string, and
        // it then hides the offer choice in the filter sheet.
        if(name == R.string.label_promotion_types_all.getString()){
            showFilterOffer = false
        }
        toolbar?.title = name
        view?.findViewById<PaintCodeButtonView>(R.id.pcbv_open_filter)?.show(filterVisible)

        // Initialize the RecyclerView with articles
        adapterResults = requireView().findViewById<RecyclerView>(R.id.rv_articles_in_discount).cogoList()
        searchProduct()
    }

    override fun loadListeners() {
        super.loadListeners()
        view?.findViewById<PaintCodeButtonView>(R.id.pcbv_open_filter)?.onClick {
            // The sheet hands back the chosen facets. The list is emptied first, and then the
            // activeFacets setter restarts the search from page 1.
            val facetListener: (ArrayList<FacetEntry>) -> Unit = { facets ->
                adapterResults.replaceAll { }
                activeFacets = facets
            }
            AssortmentFilterBottomSheet.instance(accessibleFacets, activeFacets, showFilterOffer)
                .show(requireActivity().supportFragmentManager, facetListener)

        }
    }

    override fun onResume() {
        super.onResume()
        // While resumed, each ReopenArticleDetailsEvent on the bus opens the details of its
        // product again.
        val disposable = Bus.publishSubject
            .ofType(ReopenArticleDetailsEvent::class.java)
            .subscribe {
                openArticleDetails(it.productId, true)
            }
        // The subscription is kept in the Bus map under this fragment, reusing its
        // CompositeDisposable or creating one, so each resume adds one more subscription to the
        // same set.
        val disposables = Bus.disposables[this] ?: CompositeDisposable().also {
            Bus.disposables[this] = it
        }
        disposables.add(disposable)
    }

    companion object {
        const val DISCOUNT_TYPE = "DiscountType"

        fun instance(discountType: Discount): DiscountDetailFragment {
            return DiscountDetailFragment().apply {
                // The Bundle is sized for its single entry, which loadView reads back under
                // DISCOUNT_TYPE.
                arguments = Bundle(1).apply {
                    putSerializable(DISCOUNT_TYPE, discountType)
                }
            }

        }
    }
    
    internal fun showEmpty() {
        spinner.hide()
        view?.findViewById<TextView>(R.id.tv_no_data)?.show()
        view?.findViewById<RecyclerView>(R.id.rv_articles_in_discount)?.hide()
    }

    private fun hideEmpty() {
        view?.findViewById<TextView>(R.id.tv_no_data)?.hide()
        view?.findViewById<RecyclerView>(R.id.rv_articles_in_discount)?.show()
    }

    private fun searchProduct(sorting: Sorting = this.activeSorting) {
        hideEmpty()
        GlobalScope.launch(Dispatchers.Main) {
            // The page goes up before the request, so the first load from loadView and a reset to
            // 0 by the sorting or facet setters both ask for page 1, the service's first page.
            currentPage += 1
            val response = ProductService.searchProducts(
                searchTerm = searchWord,
                productsPerPage = articlesPerPage,
                page = currentPage,
                sorting = sorting,
                facets = searchFacets,
                searchFilter = searchFilter
            )
            // The facets offered in the filter sheet come only from first-page responses; a null
            // response leaves them empty.
            accessibleFacets.clear()
            response?.facetView?.let { accessibleFacets.addAll(it) }

            loadModel(response, false)

        }
    }

    /**
     * isLoading is set by loadMoreItems and cleared once its page is loaded; isLastPage is worked
     * out in loadModel; both stop the scroll listener from asking for more.
     */
    internal var isLoading = false
    internal var isLastPage = false
    internal var totalItems = 0
    internal val articlesPerPage = 50

    /**
     * This is called by the scroll listener and by loadModel when a later page came back empty.
     */
    internal fun loadMoreItems(){
        this.isLoading = true
        // This moves the page on; searchMoreProduct asks for that page as it is.
        currentPage += 1
        searchMoreProduct(this.searchWord)
    }

    private fun searchMoreProduct(articleName: String, sorting: Sorting = this.activeSorting) {
        GlobalScope.launch(Dispatchers.Main) {
            val response = ProductService.searchProducts(
                searchTerm = articleName,
                productsPerPage = articlesPerPage,
                page = currentPage,
                sorting = sorting,
                facets = searchFacets,
                searchFilter = searchFilter
            )
            loadModel(response, true)
            isLoading = false
        }
    }

    internal fun loadModel(productResponse: ProductViewsResponse?, isNotLast: Boolean) {
        if (!isAdded) return
        view?.findViewById<RecyclerView>(R.id.rv_articles_in_discount)?.show()
        // This uses the layoutManager field, so the scroll listener reads positions from the same
        // manager the list lays out with.
        view?.findViewById<RecyclerView>(R.id.rv_articles_in_discount)?.layoutManager = layoutManager
        view?.findViewById<RecyclerView>(R.id.rv_articles_in_discount)?.addOnScrollListener(recyclerViewOnScrollListener)
        productResponse?.let {
            // With 50 per page and 120 records, page 2 gives 100 < 120, so more remain, and page 3
            // gives 150 >= 120, so it is the last.
            isLastPage = currentPage * articlesPerPage >= it.recordSetTotal
            // An empty first-page result shows the empty state and stops. An empty later page asks
            // for the next page instead, up to the last one.
            if (it.catalogEntryView.isNullOrEmpty()) {
                if(!isNotLast){
                    showEmpty()
                    return
                }
                if (!isLastPage) loadMoreItems()
            }
            // The first page replaces the adapter content; a following page is added after the
            // rows before it.
            val rows: CogoListAdapter.() -> Unit = {
                it.catalogEntryView?.forEach { entry -> itemsList.add(ArticleItem(entry, false)) }
            }
            if (isNotLast) adapterResults.add(rows) else adapterResults.replaceAll(rows)
        }
        // Impressions are reported after every load, even when the response was null.
        visibleItems()
    }

    var endIndexList = 0
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // childCount is the number of rows laid out, not a position; added to the first
            // visible position, it gives about the position just past the visible rows.
            val totalItemCount = layoutManager.itemCount
            val lastVisibleItem = layoutManager.childCount
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

            if (isLoading || isLastPage) {
                // We're already loading the next page or it's the last page, don't load more items.
                return
            }

            // Load the next page once the user has scrolled past half of a full page of items.
            if (lastVisibleItem + firstVisibleItem >= (totalItemCount-1)/2 && firstVisibleItem >= 0 && totalItemCount>= articlesPerPage) {
                // With 50 rows loaded, (50-1)/2 is 24, so with row 15 first and 10 rows laid out,
                // 25 >= 24 loads the next page; fewer than 50 rows never trigger it.
                loadMoreItems()
            }

        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Impressions are counted when scrolling stops, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                visibleItems()
            }
        }
    }

    internal lateinit var adapterResults: CogoListAdapter
    internal var filterVisible: Boolean = true
    internal var showFilterOffer: Boolean = true
    internal var filterStaticValue: String? = null
    internal var searchFilter: String? = null

    private val activeFilters = arrayListOf<FacetView>()

    /**
     * This is built while no activity is attached; loadView replaces it before the list is used.
     */
    internal var layoutManager: LinearLayoutManager = LinearLayoutManager(activity)

    internal val accessibleFacets = arrayListOf<FacetView>()

    /** The chosen facets and the list's static one, as every page of the search sends them. */
    private val searchFacets get() = (activeFacets.map { it.value } + listOfNotNull(filterStaticValue)).ifEmpty { null }

    /**
     * Setting it, even to the same value, resets currentPage and searches again, so the first page
     * replaces the list.
     */
    internal var activeSorting: Sorting = Sorting.Relevance
        set(value) {
            field = value
            currentPage = 0
            searchProduct()
        }

    /**
     * The active facets; changing them restarts the search.
     */
    internal var activeFacets = arrayListOf<FacetEntry>()
        set(value) {
            field = value
            currentPage = 0
            searchProduct()
        }

    /**
     * This collects the orderable articles from the start of the list up to the furthest point
     * seen, then stores them in SessionAnalytics and sends one impression event.
     */
    fun visibleItems() {
        val recyclerViewItemsList = (view?.findViewById<RecyclerView>(R.id.rv_articles_in_discount)?.adapter as? CogoListAdapter)
        // This returns with no report when the list has no CogoListAdapter; only ArticleItem rows
        // are counted.
        val articlesList = recyclerViewItemsList?.itemsList?.filterIsInstance<ArticleItem>() ?: return
        try {
            val visibleItems =
                when (articlesList.size > 5) {
                    // Above five articles, the count is the last fully visible position; with five
                    // or fewer, all of them count.
                    true -> layoutManager.findLastCompletelyVisibleItemPosition()
                    false -> articlesList.size
                }
            // endIndexList only grows, so rows once seen stay reported after scrolling back;
            // positions 12 then 8 leave it at 12, which reports the first 12 articles.
            if (visibleItems > endIndexList)
                endIndexList = visibleItems

            articlesList.subList(0, endIndexList).map {
                it.article as CatalogEntryView
            }.mapNotNull {
                it.ordereableOrUnavailable
            }.filterIsInstance<CatalogArticleSealed.Orderable>()
                .distinct()
                .toList()
                .let {
                    SessionAnalytics.productViews = it
                    CogoAnalytics.trackEvent(Event.PRODUCT_IMPRESSION_EVENT)
                }
        } catch (e: Exception) {
            e.logException()
            // Any failure here is logged and the mark restarts from 0. Examples are an end index
            // past a shorter list after a reload, or an article that is not a CatalogEntryView.
            endIndexList = 0
        }
    }
}

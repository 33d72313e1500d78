package be.garmevik.collectandgo.controllers.fragments.assortment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.replaceRange
import be.garmevik.collectandgo.controllers.dialogs.AssortmentFilterBottomSheet
import be.garmevik.collectandgo.controllers.dialogs.SortingSelectBottomSheet
import be.garmevik.collectandgo.extensions.addArticles
import be.garmevik.collectandgo.extensions.addSkeletons
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.extensions.smoothScrollToSelected
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.ProductPage
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.assortment.FacetEntry
import be.garmevik.collectandgo.model.assortment.FacetView
import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.events.ClearFilterEvent
import be.garmevik.collectandgo.model.events.ReopenArticleDetailsEvent
import be.garmevik.collectandgo.model.events.UpdateFilterEvent
import be.garmevik.collectandgo.model.test.CogoIdlingResource
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.ShopController

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.isNotNullOrEmpty
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

import kotlinx.android.synthetic.main.fragment_assortment.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.sdk25.coroutines.onClick

class ArticlesFragment : AssortmentFragment() {

    /**
     * Read from the fragment arguments on first use; without an arguments bundle or a "UNIQUE_ID"
     * entry it throws, so it must be supplied through instance().
     */
    private val uniqueId by lazy {
        arguments?.getString("UNIQUE_ID")
                ?: throw IllegalStateException("ArticlesFragment must have a uniqueId")
    }

    /**
     * Throws only when there is no arguments bundle at all; a bundle without "categoryDiscount"
     * yields false from Bundle.getBoolean. When true, the product request passes "E" and the
     * empty-state text switches to the promotions message.
     */
    private val fromDiscount by lazy {
        arguments?.getBoolean("categoryDiscount")
                ?: throw IllegalStateException("ArticlesFragment must have a uniqueId")
    }

    /**
     * Assigning a new sorting restarts paging at page 0 and immediately fetches; the initial value
     * does not go through the setter, so it triggers no fetch.
     */
    private var activeSorting: Sorting = Sorting.Relevance
        set(value) {
            field = value
            currentPage = 0
            fetchArticles()
        }
    /**
     * Replaced wholesale by the filter sheet's result; like activeSorting, every assignment resets
     * paging and refetches.
     */
    private var activeFacets = ArrayList<FacetEntry>()
        set(value) {
            field = value
            currentPage = 0
            fetchArticles()
        }
    /**
     * Facets offered by the latest response; cleared and refilled on each fetch and handed to the
     * filter sheet.
     */
    private val accessibleFacets = arrayListOf<FacetView>()

    /**
     * Count of pages already loaded; the request asks for currentPage + 1, and
     * addArticlesAddSkeletons advances it after each page is added.
     */
    private var currentPage = 0
    private var lastPage = 0
    /**
     * -1 means no response yet, which makes the header show "..." instead of a count.
     */
    private var totalItems = -1


    private val articlesPerPage = 50
    private val amountToReplace = 50

    /**
     * Set for the whole life of a fetch so the scroll listener does not start overlapping
     * requests.
     */
    private var isLoading = false

    lateinit var layoutManager: LinearLayoutManager
    private var productsCall: Job? = null

    /**
     * Highest article count reported as viewed so far; it only grows, so impressions accumulate
     * while scrolling back up.
     */
    private var endIndexList = 0

    companion object {
        fun instance(name: String, uniqueId: String, discountFragment: Boolean = false) = ArticlesFragment().apply {
            arguments = Bundle(1).apply {
                putString("NAME", name)
                putString("UNIQUE_ID", uniqueId)
                putBoolean("categoryDiscount", discountFragment)
            }
        }
    }

    override fun loadView() {
        super.loadView()

        pcbv_open_filter.show()

        SessionAnalytics.currentpage = ProductPage.PRODUCT_OVERVIEW.productPagename

        layoutManager = LinearLayoutManager(context)

        rv_assortment.apply {
            layoutManager = this@ArticlesFragment.layoutManager
            adapter = CogoListAdapter()
        }

        articleHeader()

        (rv_assortment.adapter as CogoListAdapter).replaceAll {
            addSkeletons(lastPage, currentPage, amountToReplace)
        }

        rv_assortment.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // Loads the next page only once the last visible position passes about a third of
                // the list and at least one full page is present. Example: 100 items gives (100 -
                // 1) / 3 = 33, so first visible 25 plus 9 visible (34) triggers a fetch if
                // currentPage < lastPage.
                if (rv_assortment == null
                        || isLoading
                        || currentPage >= lastPage
                        || visibleItemCount + firstVisibleItemPosition < ((totalItemCount - 1) / 3)
                        || firstVisibleItemPosition < 0
                        || totalItemCount < articlesPerPage)
                    return

                fetchArticles()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Impressions are recorded only when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    allVisibleItems()
                }
            }
        })
        fetchArticles()
    }

    override fun loadListeners() {
        super.loadListeners()
        pcbv_open_filter.onClick {
            AssortmentFilterBottomSheet.instance(accessibleFacets, activeFacets)
                .show(requireActivity().supportFragmentManager) {
                    // Goes through the activeFacets setter, which refetches from page 0; the
                    // scroll back to the top matches the restarted list.
                    activeFacets = it
                    rv_assortment.smoothScrollToPosition(0)
                }
        }
    }

    private fun articleHeader() {
        cl_header.show()
        // The single-item string is used for exactly 1; every other count, including 0, is
        // substituted into ||AMOUNT||.
        tv_header_title.text = when {
            totalItems == -1 -> R.string.label_products_count.getString().replace("||AMOUNT||", "...")
            totalItems == 1 -> R.string.label_products_count_single.getString()
            else -> R.string.label_products_count.getString().replace("||AMOUNT||", totalItems.toString())
        }
        btn_sorting.setText(activeSorting.stringRes.getString())
        // Re-registered each time the header is rebuilt; choosing a sorting triggers the
        // activeSorting setter and a refetch.
        btn_sorting.onClick {
            SortingSelectBottomSheet()
                    .withActiveSorting(activeSorting)
                    .showSorting(requireActivity().supportFragmentManager) {
                        activeSorting = it
                        rv_assortment.smoothScrollToPosition(0)
                    }
        }
    }

    private fun fetchArticles() {
        isLoading = true
        // Cancels any request still running so a slow older response cannot overwrite the result
        // of a newer sorting, filter or page.
        productsCall?.cancel()
        productsCall = GlobalScope.launch(Dispatchers.Main) {
            try {
                CogoIdlingResource.increment()

                // An empty selection is sent as null, not as an empty list.
                val facets = if (activeFacets.isEmpty()) null else activeFacets.map { it.value }
                val productResponse = ShopController.getProductsViewByCategorySuspend(uniqueId, activeSorting.paramWsc, facets, currentPage + 1, if (fromDiscount) "E" else null)

                CogoIdlingResource.decrement()

                totalItems = productResponse.recordSetTotal
                // Ceiling division of the total by the page size: 120 items gives 2 + 1 = 3 pages,
                // 100 items gives exactly 2.
                lastPage = totalItems / articlesPerPage + if (totalItems % articlesPerPage == 0) 0 else 1

                accessibleFacets.clear()
                productResponse.facetView?.let {
                    accessibleFacets.addAll(it)
                    Bus.post(UpdateFilterEvent(it))
                }

                if (productResponse.catalogEntryView.isNotNullOrEmpty) {
                    cl_header.show()
                    tv_no_data.hide()
                    rv_assortment.show()

                    // Returns early if the list view is no longer available, leaving isLoading
                    // set.
                    if (rv_assortment == null) {
                        return@launch
                    }
                    (rv_assortment.adapter as CogoListAdapter).apply {

                        // Captured before the list is modified, so it points at the last trailing
                        // placeholder from the previous page.
                        val currentLastIndex = itemsList.lastIndex

                        productResponse.catalogEntryView?.let {
                            // On the first page the header gets the new total and the whole list
                            // is rebuilt.
                            if (currentPage == 0) {
                                articleHeader()
                                //Replacing skeletons with the actual data of this page
                                replaceAll { addArticlesAddSkeletons(it) }
                            } else {
                                if (it.isEmpty()) {
                                    // An empty later page still advances the page count, so
                                    // scrolling can move on toward lastPage.
                                    currentPage++
                                } else {
                                    //Replacing the trailing skeletons with the actual data of this page
                                    val startIndex = currentLastIndex - (amountToReplace - 1)
                                    val range = startIndex..currentLastIndex
                                    replaceRange(range) { addArticlesAddSkeletons(it) }
                                }
                            }
                        }
                        allVisibleItems()
                    }
                } else {
                    // Without entries the list is hidden, the matching empty message is shown and
                    // any filter state is cleared.
                    val noProductsMsg = if (fromDiscount) R.string.label_products_no_promotions_in_category.getString() else R.string.label_products_empty.getString()
                    cl_header.hide()
                    tv_no_data.show()
                    rv_assortment.hide()
                    tv_no_data.text = noProductsMsg
                    Bus.post(ClearFilterEvent)
                }
            } catch (ex: CancellationException) {
                // Rethrown so a cancelled request ends quietly instead of being logged and
                // clearing the filters.
                throw ex
            } catch (ex: Exception) {
                ex.logException()
                Bus.post(ClearFilterEvent)
            }
            // Not reached when the job is cancelled; the fetch that cancelled it has already set
            // isLoading to true.
            isLoading = false
        }
    }

    /**
     * Appends the page's articles, with a click callback that scrolls to the chosen article, then
     * adds placeholders for the next page. The pre-increment means the placeholders are built with
     * the updated page count.
     */
    private fun CogoListAdapter.addArticlesAddSkeletons(articles: List<CatalogEntryView>) {
        addArticles(articles, requireActivity()) { article ->
            smoothScrollToSelected(rv_assortment, article)
        }
        addSkeletons(lastPage, ++currentPage, amountToReplace)
    }


    private fun allVisibleItems() {
        val adapter = rv_assortment?.adapter as? CogoListAdapter
        adapter?.let {
            adapter.itemsList?.let {
                val listOfArticleHolders = ArrayList<ArticleItem>(it.filterIsInstance<ArticleItem>())
                try {
                    // With five or fewer articles all are counted; otherwise the count runs up to
                    // the last fully visible position. Example: last completely visible position
                    // 11 gives 12.
                    val endIndex = if (listOfArticleHolders.size <= 5) listOfArticleHolders.size else layoutManager.findLastCompletelyVisibleItemPosition() + 1
                    if (endIndex > endIndexList)
                        endIndexList = endIndex
                    // If the high-water mark exceeds the current article count, for instance after
                    // a refetch shrinks the list, subList throws and the catch resets the mark to
                    // 0.
                    listOfArticleHolders.subList(0, endIndexList)
                            .mapNotNull { it.article as CatalogEntryView }.map { it.ordereableOrUnavailable }
                            .filterIsInstance<CatalogArticleSealed.Orderable>()
                            .let { SessionAnalytics.productViews = it.distinct().toList() }

                    CogoAnalytics.trackEvent(Event.PRODUCT_IMPRESSION_EVENT)


                } catch (ex: Exception) {
                    //technically shouldnt thrown any exceptions, but just in case
                    ex.logException()
                    endIndexList = 0
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume; each event opens the details of the given product.
        Bus.subscribe<ReopenArticleDetailsEvent>(this) {
            openArticleDetails(it.productId, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter so the destroyed view stops referencing it and its items.
        rv_assortment.adapter = null
    }
}

/*
 * Runs product search in a fragment that drives a search view and three recycler lists: results,
 * search history and suggestions. A query from the arguments, the query listener, a new sorting or
 * new facets all go through searchProduct, which starts a coroutine. loadModel then renders the
 * response into the results list, retries with spellcheck candidates, or shows the nothing-found
 * message. The scroll listener asks for further pages through loadMoreItems, guarded by the shared
 * isLoading, isLastPage and currentPage fields. When scrolling stops, visibleItems records product
 * impressions in SessionAnalytics. Search history is kept per user in prefs and capped at 50
 * entries.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.showKeyboard
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.assortment.FacetEntry
import be.garmevik.collectandgo.model.assortment.FacetView
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.dto.SearchResponse
import be.garmevik.collectandgo.model.events.ClearFilterEvent
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.DeleteHandler
import be.garmevik.collectandgo.utilities.SessionAnalytics
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hideKeyboard
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.fragment_search.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.jetbrains.anko.appcompat.v7.coroutines.onQueryTextListener
import org.jetbrains.anko.sdk25.coroutines.onClick

class SearchFragment : CogoFragment() {
    override val layout = R.layout.fragment_search
    override val screen = Screen.SEARCH_PRODUCT
    /**
     * Built lazily by SpinnerFactory and held weakly, so get() can return null; show calls on it
     * are then skipped.
     */
    internal val spinner: WeakReference<CogoSpinnerDialog> by lazy {
        SpinnerFactory()
    }
    lateinit var adapterResults: CogoListAdapter
    lateinit var adapterHistory: CogoListAdapter
    private lateinit var adapterSuggestions: CogoListAdapter

    /**
     * loadView replaces this instance. The replacement is installed on rv_search in loadModel and
     * is also read by the scroll listener and visibleItems, so all three must use the same object.
     */
    internal var layoutManager = LinearLayoutManager(activity)
    var showKeys = true
    var totalItems = 0
    val pageSize = 50
    /**
     * loadMoreItems increments this before each further page is requested, and setAnalytics copies
     * it into SessionAnalytics.searchPage.
     */
    var currentPage = 1
    /**
     * The scroll listener pages only while this is greater than 1.
     */
    var firstSearchPageAmount = 0
    /**
     * While either flag is true, the scroll listener never requests another page; loadMoreItems
     * sets isLoading.
     */
    var isLoading: Boolean = false
    var isLastPage: Boolean = false
    var searchWord: String? = null
    /**
     * Number of leading articles counted as seen. visibleItems only raises it, and resets it to 0
     * after a failure.
     */
    var endIndexList: Int = 0
    val accessibleFacets: ArrayList<FacetView> = arrayListOf()

    // region Filter & sorting
    internal var activeSorting: Sorting = Sorting.Relevance
        /**
         * Assigning a sorting stores it, resets the page and reruns the search with the toolbar's
         * current text; searchProduct's default sorting argument then reads the new value.
         */
        internal set(value) {
            field = value
            currentPage = 0
            if (requireView().sv_toolbar != null) {
                searchProduct(requireView().sv_toolbar.query.toString())
            }
        }

    internal var activeFacets: ArrayList<FacetEntry> = arrayListOf()
        /**
         * Same as for sorting, but the rerun does not set the analytics search. clearFilter
         * empties the list in place, which does not trigger this setter.
         */
        internal set(value) {
            field = value
            currentPage = 0
            if (requireView().sv_toolbar != null) {
                searchProduct(requireView().sv_toolbar.query.toString(), setAnalyticsSearch = false)
            }
        }
    /**
     * Counts spellcheck candidates examined for an empty result; loadModel resets it when it
     * renders results or gives up.
     */
    private var retryCount = 0

    /**
     * Receives the activeFacets list object itself, not a copy, so later in-place changes to that
     * list show through here.
     */
    private var saveValidFacets = listOf<FacetEntry>()
    internal var saveAccessibleFacets: List<FacetView> = arrayListOf()
    // endregion
    override fun loadListeners() {
        // The filter button hands this fragment and its view to loadListenersSuspend; query text
        // events are handled by QueryTextListenerCallback.
        requireView().pcbv_open_filter.onClick { loadListenersSuspend(this@SearchFragment, requireView()) }
        requireView().btn_close_search.onClick { activity?.onBackPressed() }
        requireView().sv_toolbar.onQueryTextListener(handler = QueryTextListenerCallback(this))
    }

    override fun onDetach() {
        hideKeyboard(0)
        super.onDetach()
    }

    override fun loadView() {
        // Empties the field without submitting, before the adapters are rebuilt.
        requireView().sv_toolbar.setQuery("", false)
        layoutManager = LinearLayoutManager(activity)
        adapterResults = requireView().rv_search.cogoList()
        adapterHistory = requireView().rv_search_history.cogoList()
        adapterSuggestions = requireView().rv_search_suggestions.cogoList()
        // Only the history list gets swipe handling; results and suggestions have none.
        ItemTouchHelper(DeleteHandler(requireActivity(), SearchFragmentItemTouchLambda(this))).attachToRecyclerView(requireView().rv_search_history)
        // A fragment made by instance(word) searches at once. runBlocking holds the calling thread
        // until loadViewDelay returns. Filters are then cleared, and the query is set without
        // submitting. Focus is dropped so the keyboard stays down, and the spinner is shown before
        // the search starts. The return skips the focus-and-keyboard path below.
        arguments?.getString(SEARCHWORD)?.let {
            runBlocking { loadViewDelay() }
            clearFilter()
            requireView().sv_toolbar.setQuery(it, false)
            requireView().sv_toolbar.clearFocus()
            spinner.get()?.show(requireActivity())
            searchProduct(it)
            visibleItems()
            return
        }
        requireView().sv_toolbar.requestFocus()
        showKeyboard(2, 1)
        visibleItems()
    }

    override fun localize() {
        localizeAccessibility()
        requireView().btn_close_search.setAllCaps(false)
        requireView().sv_toolbar.queryHint = R.string.label_search_article_placeholder.getString()
    }

    private fun localizeAccessibility() {
        requireView().apply {
            btn_close_search.contentDescription = R.string.accessibility_search_cancel.getString()
        }
    }

    companion object {
        // Keys
        const val SEARCHWORD = "searchword"

        /**
         * Stores the word under SEARCHWORD so that loadView runs the search.
         */
        fun instance(word: String) = SearchFragment().apply {
            arguments = Bundle(1).apply {
                putString(SEARCHWORD, word)
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Marks Search as the current list each time the fragment resumes.
        SessionAnalytics.currentAddList = CurrentList.Search
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().rv_search.adapter = null
        requireView().rv_search_history.adapter = null
        requireView().rv_search_suggestions.adapter = null
    }

    //region Update UI

    @Suppress("NestedBlockDepth")
    internal fun loadModel(productResponse: ProductViewsResponse?, isNotLast: Boolean, spelCheckSearch: String?) {
        // Clears suggestions and shows the results list, then attaches the shared layout manager
        // and scroll listener, all before the response is checked.
        clearTerms()
        requireView().rv_search.show()
        requireView().rv_search.layoutManager = layoutManager
        requireView().rv_search.addOnScrollListener(recyclerViewOnScrollListener)
        // On a null response the list stays as it was.
        productResponse ?: return
        // Empty response with no later page: the search is rerun with each spellcheck candidate
        // that differs from the one just tried. The counter rises for every candidate examined, so
        // ++retryCount < 5 passes for counts 1 to 4, and the fifth examined candidate leads to
        // nothingFound.
        if (productResponse.catalogEntryView.isNullOrEmpty()) {

            if (!isNotLast) {
                productResponse.metaData?.spellcheck?.forEach { spell ->
                    if (++retryCount < 5 && spelCheckSearch != spell) {
                        searchProduct(spell, spell)
                        return
                    }
                }
                retryCount = 0
                nothingFound()
                return
            } else {
                // An empty page with more pages fetches the next one, then still falls through and
                // renders this response.
                loadMoreItems()
            }
        }
        retryCount = 0
        saveValidFacets = activeFacets
        adapterResults.replaceAll(SearchFragmentLoadModelLambda(this, productResponse, isNotLast, spelCheckSearch))
    }

    internal fun loadMoreItems() {
        // Blocks further scroll-triggered loads and moves to the next page. searchWord must be
        // non-null here, otherwise !! throws.
        isLoading = true
        currentPage ++
        searchMoreProduct(searchWord!!)
    }

    internal fun clearFilter() {
        // The lists are cleared in place, so no new search starts; other listeners learn of it
        // through ClearFilterEvent on the Bus.
        activeFacets.clear()
        accessibleFacets.clear()
        Bus.post(ClearFilterEvent)
        adapterResults.replaceAll(ClearFilterCallback)
    }
    //endregion

    internal fun searchProduct(articleName: String, spellCheckSearch: String? = null, sorting: Sorting = activeSorting, setAnalyticsSearch: Boolean = true){
        requireView().pcbv_open_filter.show()

        // The first page is loaded on the IO dispatcher, while further pages in searchMoreProduct
        // start on Main.
        GlobalScope.launch(Dispatchers.IO) {
            searchProductCoroutine(articleName, sorting, setAnalyticsSearch, spellCheckSearch)
        }
    }

    private fun searchMoreProduct(articleName: String, sorting: Sorting = activeSorting){
        GlobalScope.launch(Dispatchers.Main) {
            loadMoreProducts(articleName, sorting)
        }
    }


    internal fun searchKeywords(keyName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            loadSearchSuggestions(keyName)
        }
    }

    //region Update Model
    internal fun nothingFound(smallerThan2Message: Boolean = false) {
        // Filters are cleared before the message is shown; smallerThan2Message is passed to the
        // rendering lambda.
        clearFilter()
        requireView().rv_search.show()
        adapterResults.replaceAll(SearchFragmentNothingFoundLambda(this, smallerThan2Message))
    }

    internal fun loadSuggestionTerms(terms: SearchResponse) {
        clearTerms()
        adapterSuggestions.replaceAll(SearchFragmentSuggestionTermsLambda(this, terms))
    }

    internal fun clearTerms() {
        adapterSuggestions.replaceAll(ClearTermsCallback)
    }
    internal fun showHistory() {
        adapterHistory.replaceAll(SearchHistoryUpdate(this))
    }

    internal fun saveSearchHistory(articleName: String) {
        // Keeps the newest term last and stores no duplicates. A repeated term is removed and
        // appended again. With 50 stored and a new term, index 0 is dropped, so the size stays 50.
        // An empty or missing list simply gets the term.
        val items = getSearchHistory()?.toMutableList() ?: mutableListOf()
        if(items.isNotEmpty()) when {
            !items.contains(articleName) -> when {
                items.size > 49 -> items.removeAt(0)
                else -> {
                }
            }
            else -> items.remove(articleName)
        }
        items.add(articleName)
        // History is stored under session.userId, so each user has a separate list.
        prefs.saveListStrings(session.userId, items)
    }

    internal fun getSearchHistory(): List<String>? {
        return prefs.getListStrings(session.userId)
    }

    internal fun removeSearchHistory(history: String) {
        val items = getSearchHistory()?.toMutableList() ?: mutableListOf()
        // Removes the first matching entry and writes the list back.
        items.remove(history)
        prefs.saveListStrings(session.userId, items.toList())
    }
    //endregion

    //region Analytics
    internal fun setAnalytics(term: String, resultSize: Int){
        SessionAnalytics.searchPage = currentPage
        SessionAnalytics.searchResult = resultSize
        SessionAnalytics.searchTerm = term
    }

    /**
     * Collects the ArticleItem entries of the results adapter. With more than 5 articles, the last
     * fully visible layout position is used; otherwise all articles count. For example, with 20
     * articles and position 12 visible, the first 12 are counted, and scrolling back keeps 12.
     * Their distinct Orderable states become productViews, and an impression event is sent. A
     * failed cast or an out-of-range subList is logged, and the count resets to 0.
     */
    fun visibleItems(){
        (requireView().rv_search?.adapter as? CogoListAdapter)?.apply {
            this.itemsList?.let { list ->

                val visibleList = ArrayList<ArticleItem>()
                list.forEach { if (it is ArticleItem) visibleList.add(it) }

                try {

                    val index: Int =
                        if (visibleList.size > 5) layoutManager.findLastCompletelyVisibleItemPosition().toInt() else visibleList.size


                    if (index > endIndexList) endIndexList = index
                    val visibleListCatalogEntryView =
                        visibleList.subList(0, endIndexList).map { it.article as CatalogEntryView }

                    val votcAnalyticsProducts = visibleListCatalogEntryView.map { it.ordereableOrUnavailable }
                    SessionAnalytics.productViews = votcAnalyticsProducts.filterIsInstance<CatalogArticleSealed.Orderable>().distinct()

                    CogoAnalytics.trackEvent(Event.PRODUCT_IMPRESSION_EVENT)
                } catch (e: Exception) {
                    e.logException()
                    endIndexList = 0
                }
            }

        }
    }

    /**
     * Integer division sets the trigger. With 50 items, (50-1)/3 is 16, so 8 visible rows starting
     * at position 10 give 18 and load the next page. Paging also needs at least pageSize items and
     * a valid first position.
     */
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            if (!isLoading && !isLastPage) {
                if (visibleItemCount + firstVisibleItemPosition >= (totalItemCount - 1)/3
                        && firstVisibleItemPosition >= 0 && totalItemCount >= pageSize && firstSearchPageAmount > 1) {
                    loadMoreItems()
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Impressions are recorded only once scrolling settles.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                visibleItems()
            }
        }
    }
    //endregion

}

/*
 * Shows the products of one promotion as a paged list. loadView reads the PromotionProfile and
 * Espot extras and picks the catalog id. It fetches the first page of product ids off the main
 * thread and lets loadModel build the header rows and the articles. When more pages remain it
 * appends skeleton rows. The scroll listener calls loadMoreItems, and searchMoreProduct then
 * fetches the next page, swaps the trailing skeletons for real article rows and updates the
 * product count header. The isLoading and isLastPage flags, currentPage and currentTitle are
 * shared state between the listener and both loaders.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.removeAt
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.replaceAt
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.noServiceCostStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.spannedPageHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.extensions.addArticles
import be.garmevik.collectandgo.extensions.smoothScrollToSelected
import be.garmevik.collectandgo.extensions.shareUrl
import be.garmevik.collectandgo.extensions.getBoldTag
import be.garmevik.collectandgo.extensions.getByPaging
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.dto.PromotionProfile
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.espots.Espot
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.preparePromotionUrl
import be.garmevik.collectandgo.webservices.ShopController

import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show

import kotlinx.android.synthetic.main.activity_promotion_multiproduct.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.sdk25.coroutines.onClick

class MultiProductPromotionProfileActivity : CogoToolbarActivity() {

    override val screen: Screen = Screen.PROMOTION_MULTI_PRODUCT

    override val layout = R.layout.activity_promotion_multiproduct

    override val toolbar: Toolbar
        get() = toolbar_promotion_multi_product

    /**
     * Built on first use from the RecyclerView through cogoList, so nothing may touch it before
     * the layout's views exist.
     */
    val adapter by lazy {
        rv_promotion_multi_product.cogoList()
    }

    /**
     * The list's layout manager, but it is only attached to the RecyclerView after the first page
     * has loaded in loadView; the scroll listener reads its counts.
     */
    internal var layoutManager = LinearLayoutManager(currentActivity())

    /**
     * Starts the next page once the user is about a third of the way down. For 100 items, (100 -
     * 1) / 3 = 33, so 10 visible rows from position 24 (34 >= 33) trigger a load. Lists shorter
     * than articlesPerPage never page, and a request already in flight or a finished last page
     * blocks new loads.
     */
    internal val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            if (!isLoading && !isLastPage) {
                if ((visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 1) / 3
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= articlesPerPage
                ) {
                    loadMoreItems()
                }
            }
        }
    }

    /**
     * isLoading is set by loadMoreItems and cleared only by searchMoreProduct, whether it
     * succeeds, fails or gets a null page; isLastPage is recomputed after every fetch.
     */
    internal var isLoading: Boolean = false
    internal var isLastPage: Boolean = false
    /**
     * Page size: the number of ids requested per call, of skeleton rows appended and of trailing
     * rows replaced per page.
     */
    internal val articlesPerPage = 50
    internal var currentPage = 1

    /**
     * The product count shown in the header at adapter position 3; it is set in loadModel and
     * lowered in searchMoreProduct.
     */
    var currentTitle = 0
    /**
     * The total number of promotion product ids, set on the first load.
     */
    internal var totalItems = 0

    /**
     * Defaults to the session shop name and is replaced in loadView when the espot names a shop;
     * every product request and article detail call passes it as the catalog id.
     */
    var shopId: String? = session.shop.name

    override fun localize() {
        title = R.string.label_promotions_detail_title.getString()
    }

    override fun loadView() {
        super.loadView()
        val shareView = pcbv_share
        // The click handler reads promotionProfile only when tapped, after loadView has assigned
        // it further down.
        shareView.onClick {
            shareUrl(
                    preparePromotionUrl(promotionProfile.promotionProfile.promotionSummary),
                    promotionProfile.promotionProfile.strapLine
            )
        }
        // Both extras are required; a missing one throws here, before any loading starts.
        promotionProfile = intent.getParcelableExtra<PromotionProfile>(PROMOTIONPROFILE)
                ?: throw IllegalArgumentException("promotionProfile should not be empty")
        espot = intent.getParcelableExtra<Espot>(ESPOT)
                ?: throw IllegalArgumentException("espot should not be empty")
        // The network call runs on Dispatchers.IO and the UI updates go back to Main.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                requireNotNull(promotionProfile) { "promotion == null" }.let { promotion ->
                    currentPage = 1
                    isLastPage = false

                    // If the id list is null or empty, nothing is fetched and no layout manager or
                    // scroll listener is attached, so the list never pages.
                    promotionProfile.promotionProfile.promotionProductIds?.let { articleIds ->
                        if (articleIds.isNotEmpty()) {

                            espot.shopName?.let {
                                // A set shop name selects the Garmevik catalog, switched to the
                                // Bio-Planet catalog for that shop code; without a shop name the
                                // session shop name stays.
                                shopId = session.clpCatalogId

                                if (it == Shop.BioPlanet.code)
                                    shopId = session.bioCatalogId
                            }

                            // Requests the page 1 slice of the ids from getByPaging. The third
                            // argument is built from the same shopId.
                            productResponse = withContext(Dispatchers.IO) {
                                ShopController.getProductsById(
                                        promotion.promotionProfile.promotionProductIds!!.getByPaging(
                                                currentPage
                                        ), shopId, "x_productstock:${shopId}*_Y"
                                )
                            }

                            // Ceiling division: 120 ids give 120 / 50 = 2 pages, and the remainder
                            // of 20 makes it 3, so a single page of 50 or fewer marks isLastPage
                            // at once.
                            var totalPages = promotionProfile.promotionProfile.promotionProductIds!!.size / articlesPerPage
                            if (promotionProfile.promotionProfile.promotionProductIds!!.size % articlesPerPage != 0)
                                totalPages++

                            if (currentPage >= totalPages)
                                isLastPage = true
                            totalItems = promotionProfile.promotionProfile.promotionProductIds!!.size
                            val recordSetCount = productResponse.recordSetCount

                            // The second argument tells loadModel more pages may follow, which
                            // lets it jump ahead when the first page comes back empty.
                            loadModel(productResponse, totalItems > recordSetCount && !isLastPage)
                            // Placeholder rows that are replaced when the next page arrives
                            if (totalItems > recordSetCount && !isLastPage)
                                repeat(50) { adapter.add { articleSkeleton() } }

                            adapter.notifyDataSetChanged()
                            // Attaching the layout manager and listener only now keeps paging from
                            // starting before the first page is shown.
                            rv_promotion_multi_product.layoutManager = layoutManager
                            rv_promotion_multi_product.addOnScrollListener(recyclerViewOnScrollListener)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure in the first load, including a missing strap line, shows the default
                // error alert and leaves the list as it was.
                alertShow(bodyMsg = R.string.error_default.getString(), isCancelable = true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so analytics attribute adds to this promotion list even after
        // returning from another screen.
        SessionAnalytics.currentAddList = CurrentList.PromotionMultiProductDetail
    }

    /**
     * espot and promotionProfile are assigned in loadView and productResponse in its coroutine;
     * reading any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var espot: Espot
    lateinit var promotionProfile: PromotionProfile
    lateinit var productResponse: ProductViewsResponse

    /**
     * Rebuilds the whole adapter. Positions 0 to 3 are the espot header, the conditions header,
     * the strap line and the product count header, and searchMoreProduct relies on that fixed
     * position 3.
     */
    private fun loadModel(productResponse: ProductViewsResponse?, isNotLast: Boolean) {
        rv_promotion_multi_product.show()
        productResponse?.let { productView ->
            adapter.replaceAll {
                spannedPageHeader {
                    header = espot.title
                    span = espot.description?.getBoldTag()
                }
                header { title = R.string.label_promotions_detail_header_conditions.getString() }
                noServiceCostStrapLine {
                    // Uses the first strap line only; an empty list throws, which lands in
                    // loadView's catch.
                    message = promotionProfile.promotionProfile.promotionStrapLines[0].strapLineMessage
                    displayFrame = true
                }
                // With more than one page, the count is the total id count less the first page's
                // shortfall. For 120 ids and 47 products returned, that gives 120 - (50 - 47) =
                // 117. Otherwise it is the number of products returned.
                currentTitle =
                        if (totalItems > articlesPerPage)
                            totalItems - (articlesPerPage - productView.recordSetTotal)
                        else
                            productView.recordSetTotal
                // The ||AMOUNT|| placeholder in the localized string is replaced by the count.
                header { title = R.string.label_products_count.getString().replace("||AMOUNT||", currentTitle.toString()) }

                // An empty first page with more to come goes straight to the next page instead of
                // showing no articles.
                if ((productView.catalogEntryView.isNullOrEmpty()) && isNotLast) {
                    loadMoreItems()
                }
                productView.catalogEntryView?.let { catalogEntryView ->
                    var totalPages = promotionProfile.promotionProfile.promotionProductIds!!.size / articlesPerPage
                    if (promotionProfile.promotionProfile.promotionProductIds!!.size % articlesPerPage != 0)
                        totalPages++

                    if (currentPage >= totalPages)
                        isLastPage = true
                    addArticles(
                            catalogEntryView.map {
                                // Every entry is tagged with the espot's shop name. The
                                // alternatives screen reads that shopCode as its catalog id.
                                it.shopCode = espot.shopName
                                it
                            },
                            this@MultiProductPromotionProfileActivity,
                            clicked = { article ->
                                smoothScrollToSelected(rv_promotion_multi_product, article)
                            }
                    )
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Must run before searchMoreProduct so the request targets the next page and the scroll
     * listener stays blocked until it finishes.
     */
    fun loadMoreItems() {
        isLoading = true
        currentPage++
        searchMoreProduct()
    }

    private fun searchMoreProduct() {
        GlobalScope.launch(Dispatchers.Main) {
            try {

                val moreItems = withContext(Dispatchers.IO) {
                    ShopController.getProductsById(
                            promotionProfile.promotionProfile.promotionProductIds!!.getByPaging(currentPage), shopId,
                            "x_productstock:${shopId}*_Y"
                    )
                }

                // Each further page lowers the count by its shortfall against the ids requested for
                // that page, so ids with no returned product drop out of the total.
                val requestedIds = minOf(articlesPerPage,
                        promotionProfile.promotionProfile.promotionProductIds!!.size - (currentPage - 1) * articlesPerPage)
                currentTitle -= (requestedIds - moreItems.recordSetTotal)

                // Position 3 is the count header created by loadModel, rebuilt here with the
                // updated currentTitle.
                adapter.replaceAt(3) {
                    header {
                        title = R.string.label_products_count.getString().replace("||AMOUNT||", currentTitle.toString())
                    }
                }

                moreItems.catalogEntryView?.let { catalogEntryViewList ->

                    var totalPages = promotionProfile.promotionProfile.promotionProductIds!!.size / articlesPerPage
                    if (promotionProfile.promotionProfile.promotionProductIds!!.size % articlesPerPage != 0)
                        totalPages++

                    if (currentPage >= totalPages)
                        isLastPage = true

                    // An empty page that is not the last one skips straight to the next page;
                    // isLoading stays true throughout.
                    if (catalogEntryViewList.isEmpty() && !isLastPage) {
                        loadMoreItems()
                    } else {
                        // Replace the trailing skeleton rows with the loaded articles
                        var index = layoutManager.itemCount - articlesPerPage
                        // The 50 trailing rows are assumed to be skeletons. If 42 articles arrive,
                        // 42 are replaced and missingArticles is 50 - 42 = 8.
                        val endIndex = index + articlesPerPage
                        moreItems.catalogEntryView?.toMutableList()?.forEach {
                            it.shopCode = espot.shopName
                            adapter.replaceAt(index) {
                                article {
                                    article = it
                                    onClicked {
                                        openArticleDetails(it.productId, openAddQuantity = false,
                                                catalogId = shopId, categoryEntryView = it)
                                    }
                                    onAddClicked {
                                        openArticleDetails(it.productId, openAddQuantity = true,
                                                catalogId = shopId, categoryEntryView = it)
                                    }

                                    onAlternativeClicked {
                                        val intent = Intent(this@MultiProductPromotionProfileActivity, AlternativesActivity::class.java).apply {
                                            putExtra("product_id", it.productId)
                                            putExtra("catalog_id", it.shopCode)
                                        }

                                        // CLEAR_TOP with SINGLE_TOP reuses an existing
                                        // AlternativesActivity in the task. Any activities above
                                        // it are cleared.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        startActivity(intent)
                                    }
                                }
                            }
                            index++
                        }

                        // Leftover skeletons are counted and then dropped from the end. New
                        // skeletons are appended only while pages remain.
                        val missingArticles = endIndex - index
                        moreItems.catalogEntryView?.let {
                            if (it.isNotEmpty()) {
                                if (missingArticles > 0)
                                    repeat(missingArticles) {
                                        // Each removal shrinks itemCount, so every pass removes
                                        // the current last row.
                                        adapter.removeAt(layoutManager.itemCount - 1)
                                    }
                                if (!isLastPage)
                                    repeat(articlesPerPage) { adapter.add { articleSkeleton() } }
                            } else if (missingArticles > 0)
                                repeat(missingArticles) {
                                    adapter.removeAt(layoutManager.itemCount - 1)
                                }
                        }
                        isLoading = false
                    }
                }
                // A null page skips the let block, so the flag is cleared here. Otherwise the
                // listener would stay blocked for good.
                if (moreItems.catalogEntryView == null)
                    isLoading = false
            } catch (e: Exception) {
                // The alert shows and isLoading is cleared so a later scroll can retry, while
                // currentPage stays on the failed page number.
                withContext(Dispatchers.Main) {
                    alertShow(R.string.general_webservice_fail.getString(), R.string.error_fetch_products.getString(),
                            isCancelable = true)
                    isLoading = false
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter lets the RecyclerView drop its rows when the activity is
        // destroyed.
        rv_promotion_multi_product.adapter = null
    }

    override fun loadListeners() {}

    companion object {
        /**
         * Intent extra keys read in loadView; a caller must supply both, or loading throws.
         */
        const val PROMOTIONPROFILE = "promotionprofile"
        const val ESPOT = "espot"
    }
}

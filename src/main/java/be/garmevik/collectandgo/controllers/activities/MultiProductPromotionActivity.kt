package be.garmevik.collectandgo.controllers.activities

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.extensions.shareUrl
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.dto.Promotion
import be.garmevik.collectandgo.model.dto.PromotionProfile
import be.garmevik.collectandgo.utilities.preparePromotionUrl
import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show
import kotlinx.android.synthetic.main.activity_promotion_multiproduct.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk25.coroutines.onClick

class MultiProductPromotionActivity : CogoToolbarActivity() {

    var categoryId: String? = null
    var promotion: Promotion? = null
    var shopCode: String? = null
    var currentTitle: Int = 0
    lateinit var promotionProfile: PromotionProfile
    override val screen = Screen.PROMOTION_MULTI_PRODUCT
    override val layout = R.layout.activity_promotion_multiproduct

    /**
     * Created lazily because the recycler view only exists after the layout is inflated.
     */
    val adapter: CogoListAdapter by lazy { rv_promotion_multi_product.cogoList() }
    internal var layoutManager = LinearLayoutManager(currentActivity())
    internal val recyclerViewOnScrollListener: RecyclerView.OnScrollListener = MultiProductPromotionScrollListener(this)
    internal val articlesPerPage = 50
    internal var currentPage = 1
    internal var isLoading = false
    internal var isLastPage = false
    internal var totalItems: Int = 0

    /**
     * Define toolbar here since it is not equal to the default toolbar.
     */
    override val toolbar: Toolbar?
        get() = toolbar_promotion_multi_product

    override fun localize() {
        title = R.string.label_promotions_detail_title.getString()
    }


    override fun loadView() {
        super.loadView()

        // The share action reads promotionProfile, so a tap before loadPromotionItems has assigned
        // that lateinit property is ignored.
        pcbv_share.onClick {
            if (!this@MultiProductPromotionActivity::promotionProfile.isInitialized) return@onClick
            this@MultiProductPromotionActivity.shareUrl(
                preparePromotionUrl(promotionProfile.promotionProfile.promotionSummary),
                promotionProfile.promotionProfile.strapLine
            )
        }

        promotion = intent.getParcelableExtra(PROMOTION)
        shopCode = intent.getStringExtra(SHOPCODE)

        // The shared id list is emptied before the first load so ids from an earlier promotion
        // screen are not carried into this one.
        Items.idList.clear()
        // Get required information to load the promotion items
        GlobalScope.launch(Dispatchers.Main)
        { loadViewContent() }
    }

    override fun loadListeners() {
    }

    /**
     * Load the model object into the recyclerview
     */
    internal fun loadModel(productResponse: ProductViewsResponse?, isNotLast: Boolean) {
        rv_promotion_multi_product.show()
        productResponse?.let {
            // A page is shown when it has at least one catalog entry, or when more pages follow
            // even if this one is empty.
            if (!(productResponse.catalogEntryView == null || productResponse.catalogEntryView!!.isEmpty()) || isNotLast) {
                adapter.replaceAll(MultiProductPromotionLoadModelLambda(this, it, isNotLast))
            }
        }
    }

    /**
     * Load next page of products
     */
    fun loadMoreItems() {
        // isLoading is set before the page number is raised so the scroll listener does not start
        // a second fetch while this one runs.
        isLoading = true
        currentPage++
        searchMoreProduct()
    }

    /**
     * Fetch the next page of products
     */
    private fun searchMoreProduct() {
        GlobalScope.launch(Dispatchers.Main) { fetchMoreProducts() }
    }

    /**
     * If fewer than 80 items are shown and this is not the last page, request more items
     */
    internal fun loadMoreIfBelowMinimum() {
        // Requests another page while fewer than 80 items (50 per page plus 30) are in the layout
        // manager and the last page has not been reached.
        if (layoutManager.itemCount < articlesPerPage + 30 && !isLastPage) loadMoreItems()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clear adapter and release reference
        rv_promotion_multi_product.adapter = null
    }

    companion object {
        const val PROMOTION = "promotion"
        const val SHOPCODE = "shop"
    }

}

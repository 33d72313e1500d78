/*
 * Fills a CogoListAdapter with one loaded page of a multi-product promotion. It adds header rows
 * chosen by whether the promotion has a start date, then a product count header, then the page's
 * articles. It also updates activity state along the way: title, currentTitle and isLastPage. It
 * stamps each product with the shop code before the products are added.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.multProductLandingStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.spannedPageHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.extensions.addArticles
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.dto.PromoType
import com.dalreza.framework.extensions.getString

internal class MultiProductPromotionLoadModelLambda(private val activity: MultiProductPromotionActivity, private val productResponse: ProductViewsResponse, private val isNotLast: Boolean) : (CogoListAdapter) ->  Unit {
    override fun invoke(adapter: CogoListAdapter) {

        if (activity.promotion != null) {
            if (activity.promotion!!.promoType == PromoType.TYPE_71) {
                activity.title = R.string.label_free_service_cost_actions_title.getString()
            }
            // A non-empty startDate builds the header and strap line from the promotion itself.
            // Otherwise they come from the activity's profile. Both branches add the same
            // ConditionsHeaderTitle.
            if (activity.promotion!!.startDate.isNotEmpty()) {
                adapter.spannedPageHeader(PromotionDiscountHeader(activity.promotion!!))
                adapter.header(ConditionsHeaderTitle)
                adapter.multProductLandingStrapLine(PromotionStrapLine(activity.promotion!!, activity, adapter))
            } else {
                adapter.spannedPageHeader(ProfileDiscountHeader(activity, adapter))
                adapter.header(ConditionsHeaderTitle)
                adapter.multProductLandingStrapLine(ProfileStrapLine(activity, adapter))
            }
        }

        activity.currentTitle =
            when {
                // Above 50 items, the count drops this page's shortfall, and a null list counts as
                // 0. For example, 120 total, 20 per page and 15 returned gives 120 − 5 = 115.
                activity.totalItems > 50 -> activity.totalItems - (activity.articlesPerPage - (productResponse.catalogEntryView?.size
                    ?: 0))
                else -> productResponse.recordSetTotal
            }

        // currentTitle is assigned just before this count header is added.
        adapter.header(ProductCountTitle(activity))
        productResponse.catalogEntryView?.let { products ->

            // round up so a partially filled last page still counts
            var pageCount = activity.promotionProfile.promotionProfile.promotionProductIds.size / activity.articlesPerPage
            // With 45 ids and 20 per page, 45 / 20 = 2 and the remainder 5 makes it 3.
            if (activity.promotionProfile.promotionProfile.promotionProductIds.size % activity.articlesPerPage != 0) pageCount++
            if (activity.currentPage >= pageCount) {
                // This uses >= so that reaching or passing the final page index both mark the list
                // as finished.
                activity.isLastPage = true
            }

            // Each product object is changed in place: it gets the activity's shopCode and its id
            // is appended to Items.idList before being added.
            val articlesWithoutPrices = products.map {
                Items.idList.add(it.productId)
                it.shopCode = activity.shopCode
                it
            }

            adapter.addArticles(products, activity, false, true, ScrollToArticle(adapter, activity))
        }

        // The whole list is refreshed even when catalogEntryView was null and no articles were
        // added.
        activity.adapter.notifyDataSetChanged()
    }
}

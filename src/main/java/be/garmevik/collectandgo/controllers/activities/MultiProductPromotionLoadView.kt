/*
 * Loads the first page of a promotion screen. It resets paging, fetches the promotion and its
 * first product page on the IO dispatcher, fills the adapter, and attaches the layout manager and
 * scroll listener. Any exception, including a missing promotion, shows the not-found screen on the
 * main thread.
 */
package be.garmevik.collectandgo.controllers.activities

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MultiProductPromotionActivity.loadViewContent() {
    try {
        when {
            // A null promotion throws, so the catch block below shows the not-found screen.
            promotion != null -> Unit
            else -> {
                throw IllegalArgumentException("promotion == null")
            }
        }
        currentPage = 1
        isLastPage = false
        // A null shopCode falls back to the session's shop, and that choice also picks categoryId
        // below.
        val promotionShop = shopCode ?: session.shop.code
        promotionProfile = withContext(Dispatchers.IO) { fetchPromotion(this@loadViewContent, promotionShop) }
        categoryId = when (promotionShop) {
            Shop.BioPlanet.code -> session.bioCatalogId
            else -> session.clpCatalogId
        }
        val productViewsResponse = withContext(Dispatchers.IO) { fetchProductResponse() }
        totalItems = promotionProfile.promotionProfile.promotionProductIds.size
        val recordSetCount = productViewsResponse.recordSetCount
        loadModel(productViewsResponse, totalItems > recordSetCount && !isLastPage)
        when {
            // If the promotion lists more product ids than recordSetCount, for example 120 against
            // 60, fifty skeleton rows are appended.
            totalItems > recordSetCount && !isLastPage -> {
                (1..50).forEach { adapter.add(MultiProductPromotionArticleSkeleton) }
            }
            else -> Unit
        }
        adapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.rv_promotion_multi_product).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_promotion_multi_product).addOnScrollListener(recyclerViewOnScrollListener)
        loadMoreIfBelowMinimum()
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showPromotionNotFound()
        }
    }
}

/*
 * Loads one page of products for a multi-product promotion. It takes the current page's ids from
 * the promotion profile and asks ShopController for their views, filtered by a stock filter.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.extensions.getByPaging
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.ShopController

internal suspend fun MultiProductPromotionActivity.fetchProductResponse(): ProductViewsResponse {
    // The ids for this page come from getByPaging with currentPage, not from a category.
    val currentCategoryId = promotionProfile.promotionProfile.promotionProductIds.getByPaging(currentPage)

    val cId = categoryId ?: session.catalogId
    // This uses the same fallback as cId, so a null categoryId with catalog C gives
    // "x_productstock:C*_Y".
    val filter = StringBuilder("x_productstock:${categoryId ?: session.catalogId}*_Y").toString()

    return ShopController.getProductsById(
        articleIds = currentCategoryId,
        catalogId = cId,
        filter = filter)
}

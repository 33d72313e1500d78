package be.garmevik.collectandgo.model.assortment

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsUnauthenticatedService
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.dto.flattenIdList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface BaseArticle {
    val analyticsIdProduct: String?
    val productId: String
    val itemId: String
    val name: String
    val shortDesc: String
    val longDesc: String?
    val longName: String
    val brandName: String
    val thumbnail: String
    val fullImage: String
    val multiplier: Float
    val nutriScore: String?

    /**
     * Fetches the detailed catalog entry of this article on the IO dispatcher.
     */
    suspend fun fetchArticlesWithDetailsSuspend(): CatalogEntryView = withContext(Dispatchers.IO) {
        wcsUnauthenticatedService.productViewByIdDetails(productId, session.catalogId)
            .catalogEntryView.first()
    }
    val isAvailable: Boolean
    /**
     * A match on either productId or itemId counts; with no customer ids in the session the result
     * is false.
     */
    val isFavourite: Boolean
        get() = session.customerIds?.let { allIds ->
            return allIds.any { it == productId || it == itemId }
        } ?: false
    val allowedAsFavourite: Boolean

    /**
     * Fetch the corresponding [OrderItem] for this article for the given [shopCode].
     * When null [session.shop.code][Shop.code] will be used.
     *
     * @return the matching order item in the cart or null if it can't be found
     */
    fun getAsOrderedItem(shopCode: String?): OrderItem? = session.cart?.items?.firstOrNull { item ->
        item.productId == productId &&
        item.shop.code == (shopCode ?: session.shop.code)
    }

    /**
     * Fetch the corresponding [OrderedArticle] for this article for the given [shopCode].
     * When null [session.shop.code][Shop.code] will be used.
     *
     * @return the matching ordered article in the cart or null if it can't be found
     */
    fun getAsOrderedArticle(shopCode: String?) =
        session.cart?.items?.firstOrNull { it.productId == productId &&
                it.shop.code == (shopCode ?: session.shop.code) } as OrderedArticle?

    val boughtRecently: Boolean
        get() {
            session.lastOrder?.flattenIdList()?.also {
                if (productId in it) return true
            }
            session.top250Ids?.also {
                if (productId in it) return true
            }
            return false
        }
}

package be.garmevik.collectandgo.model.dto

import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.assortment.OrderableArticle

/**
 * Keeps only the orderable articles, marking each one to be added to the cart when it isn't
 * already in the cart for its shop.
 */
val List<CatalogEntryView>.toOrderableArticles: List<OrderableArticle>
    get() = mapNotNull { catalogEntry ->
        when (val ordereableOrUnavailable = catalogEntry.ordereableOrUnavailable) {
            is CatalogArticleSealed.Orderable -> {
                // This changes the shared Orderable instance in place, so the addToCart flag is
                // also visible through the source entry.
                ordereableOrUnavailable.apply {
                    // addToCart is true only when the article is not yet in the cart for its own
                    // shopCode.
                    addToCart = !isInCart(shopCode)
                }
            }
            else -> null
        }
    }

@JvmName("toOrderableArticlesOf") fun getToOrderableArticles(list: List<CatalogEntryView>) = list.toOrderableArticles

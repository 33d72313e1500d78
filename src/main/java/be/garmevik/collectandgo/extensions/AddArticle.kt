/*
 * Configures a basket list row for one order item: it fills the row builder and, when the row is
 * clickable, sends taps to the article details screen and to the alternatives screen. The comment
 * tap is wired for every row. AddArticleAlternativeClick and AddArticleCommentClick read
 * articleItem and activity back from this instance.
 */
package be.garmevik.collectandgo.extensions

import androidx.fragment.app.FragmentActivity
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketArticleItem
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session

internal class AddArticle(
    val articleItem: OrderItem,
    private val showComm: Boolean,
    private val inReservationDetail: Boolean,
    private val clickable: Boolean,
    val activity: FragmentActivity
) : (BasketArticleItem.Builder) -> Unit {

    override fun invoke(item: BasketArticleItem.Builder) {
        with(item) {
            orderItem = articleItem
            showComment = showComm
            // Rows shown inside a reservation detail get no basket link.
            linkToBasket = !inReservationDetail

            if (clickable) {
                onClicked {
                    // Details open without the add-quantity prompt. A BioPlanet item uses the bio
                    // catalog id, and any other shop uses the clp one.
                    activity.openArticleDetails(
                        uniqueId = articleItem.productId,
                        openAddQuantity = false,
                        catalogId = if (articleItem.shop == Shop.BioPlanet) session.bioCatalogId else session.clpCatalogId,
                        orderItem = articleItem,
                        shopCode = articleItem.shop.code
                    )
                }
                onAlternativeClicked(AddArticleAlternativeClick(this@AddArticle))
            }

            onCommentClicked(AddArticleCommentClick(this@AddArticle))
        }
    }
}

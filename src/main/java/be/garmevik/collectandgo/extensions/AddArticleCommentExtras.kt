/*
 * Writes the item's product id under ARTICLE and its order item id under orderItemId.
 */
package be.garmevik.collectandgo.extensions

import android.content.Intent

internal class AddArticleCommentExtras(
    val outer: AddArticleCommentClick
) : (Intent) -> Unit {

    override fun invoke(i: Intent) {
        i.putExtra("ARTICLE", outer.outer.articleItem.productId)
        i.putExtra("orderItemId", outer.outer.articleItem.itemId)
    }
}

/*
 * Puts the AddArticle item's product id and catalog id into the alternatives intent. BioPlanet
 * items get the bio catalog id, and all others get the clp one.
 */
package be.garmevik.collectandgo.extensions

import android.content.Intent
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session

internal class AddArticleAlternativeExtras(
    val outer: AddArticleAlternativeClick
) : (Intent) -> Unit {

    override fun invoke(i: Intent) {
        i.putExtra("product_id", outer.outer.articleItem.productId)
        i.putExtra(
            "catalog_id",
            if (outer.outer.articleItem.shop == Shop.BioPlanet) session.bioCatalogId else session.clpCatalogId
        )
    }
}

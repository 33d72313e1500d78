/*
 * Fills the alternatives intent from a catalog entry. The catalog id is derived from the entry's
 * shop code, not from a Shop value.
 */
package be.garmevik.collectandgo.extensions

import android.content.Intent
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.session

internal class ArticleAlternativeExtras(
    val outer: ArticleAlternativeClick
) : (Intent) -> Unit {

    override fun invoke(i: Intent) {
        with(i) {
            putExtra("product_id", outer.outer.entry.productId)
            // A null shop code skips toShop, so the entry falls back to the clp catalog id.
            val entryShop = outer.outer.entry.shopCode?.toShop()
            val catalogIdToUse =
                if (entryShop == Shop.BioPlanet) session.bioCatalogId else session.clpCatalogId
            putExtra("catalog_id", catalogIdToUse)
        }
    }
}

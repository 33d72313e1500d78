package be.garmevik.collectandgo.extensions

import android.content.Intent
import be.garmevik.collectandgo.model.assortment.CatalogArticle

internal class FicViewIntentLambda(val outer: FicViewArticleLambda): (Intent) -> Unit {
	override fun invoke(it: Intent) {
		it.run {
			// The extra key is spelled "techArtidleId"; the receiving side must read that exact
			// key.
			putExtra("techArtidleId", outer.article.techArticleId)
		}
	}
}

/** The article whose food information (FIC) page is opened. */
internal class FicViewArticleLambda(val article: CatalogArticle)

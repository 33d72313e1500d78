package be.garmevik.collectandgo.extensions

import android.content.Intent

private class FicViewIntentLambda(val outer: FicViewArticleLambda): (Intent) -> Unit {
	override fun invoke(it: Intent) {
		it.run {
			// The extra key is spelled "techArtidleId"; the receiving side must read that exact
			// key.
			putExtra("techArtidleId", outer.article.techArticleId)
		}
	}
}

/*
 * A callback taking an orderable article that ignores the article when invoked.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.model.assortment.OrderableArticle

object NoOpOrderableArticleConsumer : (OrderableArticle) -> Unit {
	override fun invoke(article: OrderableArticle) {
		//NO-OP
	}
}

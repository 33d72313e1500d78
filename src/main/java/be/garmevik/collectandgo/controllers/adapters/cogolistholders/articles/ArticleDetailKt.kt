/*
 * Runs the block on a fresh builder and appends the built article item to the adapter's list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

inline fun CogoListAdapter.articleDetail(block: ArticleDetail.Builder.() -> Unit) {
    this.itemsList += ArticleDetail.Builder().apply { block() }.build()
}

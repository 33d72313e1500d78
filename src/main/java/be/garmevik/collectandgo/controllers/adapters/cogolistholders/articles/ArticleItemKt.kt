/*
 * Adds a DSL entry point that fills an ArticleItem.Builder from a receiver block and appends the
 * result to the adapter's item list.
 */
@file:JvmName("ArticleItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.article(block: ArticleItem.Builder.() -> Unit) {
    this.itemsList.add(ArticleItem.Builder().apply(block).build())
}

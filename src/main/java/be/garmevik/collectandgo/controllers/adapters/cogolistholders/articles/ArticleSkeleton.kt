/*
 * Appends a data-free placeholder article entry to the adapter's items list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

class ArticleSkeleton

fun CogoListAdapter.articleSkeleton() {
    itemsList += ArticleSkeleton()
}

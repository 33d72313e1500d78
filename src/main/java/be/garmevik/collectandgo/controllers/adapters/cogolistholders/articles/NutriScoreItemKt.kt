/*
 * Appends a nutri-score row to the adapter's items; build never rejects a null value.
 */
@file:JvmName("NutriScoreItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.nutriscore(block: NutriScoreItem.Builder.() -> Unit) {
    this.itemsList += NutriScoreItem.Builder().apply(block).build()
}

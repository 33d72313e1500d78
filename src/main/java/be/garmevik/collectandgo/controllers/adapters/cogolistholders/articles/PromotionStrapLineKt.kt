/*
 * Configures a strap-line builder in a block and appends the built item; a failing build adds
 * nothing.
 */
@file:JvmName("PromotionStrapLineKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.promotionStrapLine(block: PromotionStrapLine.Builder.() -> Unit) {
    itemsList.add(PromotionStrapLine.Builder().apply(block).build())
}

/*
 * Adds a LostPromotionItem to the adapter's itemsList by running block on a new Builder.
 */
@file:JvmName("LostPromotionItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

/**
 * If block leaves article null, build throws and nothing is added.
 */
fun CogoListAdapter.lostPromotion(block: LostPromotionItem.Builder.() -> Unit) {
    this.itemsList.add(LostPromotionItem.Builder().apply(block).build())
}

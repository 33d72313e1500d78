/*
 * Configures a RecipeBulletItem Builder with the block, then appends the built item to the
 * adapter's itemsList.
 */
@file:JvmName("RecipeBulletItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.bulletIngredient(block: RecipeBulletItem.Builder.() -> Unit) {
    val builder = RecipeBulletItem.Builder().apply(block)
    itemsList.add(builder.build())
}

/*
 * Configures a header builder through the block, builds it (throwing if no title was set) and
 * appends it to itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.sectionHeaderRecipe(block: SectionHeaderRecipe.Builder.() -> Unit) {
    itemsList += SectionHeaderRecipe.Builder().apply(block).build();
}

/*
 * Appends to the adapter a price row built from the lambda and the given layout style, and a
 * missing title throws.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

inline fun CogoListAdapter.priceItem(
  layoutStyle: TotalPriceLayout,
  block: TotalPriceItem.Builder.() -> Unit
) {
  itemsList.add(TotalPriceItem.Builder().apply { block() }.build(layoutStyle))
}

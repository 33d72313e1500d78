/*
 * Sorts catalog entries by isAvailable in descending order, so available entries come first.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import be.garmevik.collectandgo.model.dto.CatalogEntryView

internal class AvailabilityComparator<T : Any?> : Comparator<T> {
	override fun compare(a: T, b: T): Int = run {
		val castA = a as CatalogEntryView
		val castB = b as CatalogEntryView
		// The arguments are swapped, which reverses compareValues' ascending order.
		compareValues(castB.isAvailable, castA.isAvailable)
	}
}

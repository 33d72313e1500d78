/*
 * Orders catalog entries so that those flagged as live stock check come before the others.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.model.assortment.ArticleAttribute
import be.garmevik.collectandgo.model.dto.CatalogEntryView

import kotlin.comparisons.compareValues

/**
 * Livestockcheck articles are at the top
 */
internal class LiveStockCheckDescendingComparator<T> : Comparator<T> {

    /**
     * Compares 2 objects using `compareValues()` function
     */
    override fun compare(o1: T, o2: T): Int {
        // Both arguments must be CatalogEntryView, or the cast throws; an entry without the
        // attribute counts as false.
        val livestockCheck2 = ((o2 as CatalogEntryView).attributes
            .firstOrNull { it is ArticleAttribute.IsLiveStockCheck } as? ArticleAttribute.IsLiveStockCheck)?.value ?: false
        val livestockCheck1 = ((o1 as CatalogEntryView).attributes
            .firstOrNull { it is ArticleAttribute.IsLiveStockCheck } as? ArticleAttribute.IsLiveStockCheck)?.value ?: false

        // The arguments are swapped because false sorts before true, so o1 true and o2 false gives
        // compareValues(false, true), which is negative and puts o1 first.
        return compareValues(livestockCheck2, livestockCheck1)
    }
}

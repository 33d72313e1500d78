package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.model.dto.SearchTerm

/**
 * A comparator to sort the words in the search suggestions.
 */
internal class SearchFragmentFrequencyComparator<T> : Comparator<T> {
    /**
     * Arguments are swapped, so higher frequency sorts first; elements must be SearchTerm or the
     * cast throws.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as SearchTerm).frequency, (a as SearchTerm).frequency)
}

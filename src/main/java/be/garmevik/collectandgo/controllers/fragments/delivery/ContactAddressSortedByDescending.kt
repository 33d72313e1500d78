/*
 * Comparator that puts contacts whose isXtra is true first.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.model.delivery.ContactInfo

// Orders Xtra contacts before the others.
class ContactAddressSortedByDescending<T> : Comparator<T> {
    /**
     * The arguments are swapped. When first is true and second is false, compareValues(false,
     * true) is negative, so first sorts first.
     */
    override fun compare(first: T, second: T): Int = compareValues((second as ContactInfo).isXtra, (first as ContactInfo).isXtra)
}

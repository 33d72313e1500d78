/*
 * Formats a phone as a plus sign, the country code, a space, then the number.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.toolkit.util.Objects.Phones

fun Phones.fullNumber(): String {
    return "+$country " + number
}

/*
 * Turns a Boolean into the lowercase text "yes" or "no".
 */
package be.garmevik.collectandgo.extensions

val Boolean.stringYesNo: String
    get() = if (this) "yes" else "no"

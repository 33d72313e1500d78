/*
 * Maps each of the two languages to the integer stored in its code property.
 */
package be.garmevik.collectandgo.model.enums

enum class LangId(val code: Int) {
    FR(-2),
    NL(-1001)
}

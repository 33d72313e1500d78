/*
 * Names the three kinds of change an action on the basket can make.
 */
package be.garmevik.collectandgo.model.enums

enum class BasketAction {
    Add,
    Remove,
    ChangeQuantity,
}

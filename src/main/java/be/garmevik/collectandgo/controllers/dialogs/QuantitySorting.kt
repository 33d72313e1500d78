/*
 * Pairs a quantity with a unit label; sortingText is fixed when constructed.
 */
package be.garmevik.collectandgo.controllers.dialogs

class QuantitySorting(var amount: Int, var unit: String) {
    var sortingText: String = "$amount $unit"
}

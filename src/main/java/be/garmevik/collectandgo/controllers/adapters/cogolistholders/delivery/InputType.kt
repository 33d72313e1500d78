/*
 * Identifies address input rows so Bus events and input rules target one field.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

enum class InputType {
    ZipCode,
    City,
    Street,
    Number,
    Other
}

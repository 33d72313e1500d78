/*
 * Bus event that replaces a row's value; submit defaults to true.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

class SetInputEvent(val text: String, val type: InputType, val submit: Boolean = true) {
}

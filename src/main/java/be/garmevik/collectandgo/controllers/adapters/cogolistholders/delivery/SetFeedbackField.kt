/*
 * Bus event carrying a validation result for the row of matching type.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

class SetFeedbackField(val text: String?, val type: InputType, val isValid: Boolean) {
}

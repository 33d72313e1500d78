/*
 * Carries a changed text, which may be null, plus a flag marking it as an error.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

class ChangeTextEvent(
		val text: String?,
		val error: Boolean)

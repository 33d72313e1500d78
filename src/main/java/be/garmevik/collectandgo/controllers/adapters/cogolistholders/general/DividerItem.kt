/*
 * Carries no data; only its class marks a divider entry in itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

class DividerItem

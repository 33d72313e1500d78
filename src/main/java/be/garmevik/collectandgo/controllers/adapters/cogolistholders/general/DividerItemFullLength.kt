/*
 * Carries no data; only its class sets a full-length divider apart from a DividerItem.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

class DividerItemFullLength

/*
 * Holds one named consent setting and whether it is switched on.
 */
package be.garmevik.collectandgo.utilities

class ConsentAnalytics (val nameConsent: String, val isOn: Boolean) {
}

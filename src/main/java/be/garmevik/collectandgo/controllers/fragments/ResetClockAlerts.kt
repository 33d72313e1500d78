/*
 * Resets the shared clock's alert flags and timer.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.clock

internal fun resetClockAlerts() {
	clock.resetAlertFlagsAndTimer()
}

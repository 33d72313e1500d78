package be.garmevik.collectandgo.controllers.fragments

import android.content.Intent

/**
 * Configures the launch intent; nothing is added to it.
 */
internal object ContinueReservationIntentAction : (Intent) -> Unit {
    /**
     * Left empty on purpose; callers can pass this where an intent configurator is required.
     */
    override fun invoke(intent: Intent) {
    }
}

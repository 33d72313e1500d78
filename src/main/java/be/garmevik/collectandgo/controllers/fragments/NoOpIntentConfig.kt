/*
 * An intent configurator that leaves the intent unchanged, for callers that need no extras.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.Intent

object NoOpIntentConfig : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // No operation
    }
}

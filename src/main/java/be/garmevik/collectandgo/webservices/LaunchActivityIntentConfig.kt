/*
 * Provides an Intent configuration callback that leaves the Intent unchanged.
 */
package be.garmevik.collectandgo.webservices

import android.content.Intent

object LaunchActivityIntentConfig : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // No-op
    }
}

package be.garmevik.collectandgo.controllers.fragments.profile

import android.content.Intent

/**
 * Intent setup used when quitting the activity; it adds nothing.
 */
object ProfileQuitActivityLambda : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // The intent is used as is, without extras.
    }
}

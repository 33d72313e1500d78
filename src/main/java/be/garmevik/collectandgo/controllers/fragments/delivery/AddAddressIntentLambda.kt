package be.garmevik.collectandgo.controllers.fragments.delivery

import android.content.Intent

object AddAddressIntentLambda : (Intent) -> Unit {
    // Adds no extras to the intent.
    override fun invoke(intent: Intent) {
    }
}

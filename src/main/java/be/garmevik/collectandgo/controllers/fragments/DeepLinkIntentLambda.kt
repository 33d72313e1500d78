package be.garmevik.collectandgo.controllers.fragments

import android.content.Intent

import be.garmevik.collectandgo.utilities.DeepLinkObject

/**
 * Puts the data of a deeplink into an intent
 *
 * @property deepLinkObject deeplink to put
 */
internal class DeepLinkIntentLambda(private val deepLinkObject: DeepLinkObject) : (Intent) -> Unit {
    override fun invoke(target: Intent) {
        // The receiving screen reads the deeplink data back under the "urlOpenView" key, so both
        // sides must use the same key.
        target.putExtra("urlOpenView", deepLinkObject.data)
    }
}

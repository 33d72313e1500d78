/*
 * Puts the click handler's brandId into an intent as the "hopId" extra.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent

class SuggestionIntentExtra(private val data: SuggestionClickHandler) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("hopId", data.brandId)
    }
}

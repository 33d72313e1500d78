/*
 * Marks an intent with the keep_assortment_state boolean extra set to true.
 */
package be.garmevik.collectandgo.webservices

import android.content.Intent

internal object KeepAssortmentStateExtra : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("keep_assortment_state", true)
    }

}

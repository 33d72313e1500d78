/*
 * Adds a boolean extra keep_assortment_state set to true to any intent passed in.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.content.Intent

internal object ShopAllIngredientsKeepStateExtra : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("keep_assortment_state", true)
    }

}

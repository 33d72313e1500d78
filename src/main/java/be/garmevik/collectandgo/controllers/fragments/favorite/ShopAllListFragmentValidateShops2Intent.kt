/*
 * Adds keep_assortment_state with the value true to the passed intent and changes nothing more on
 * it.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import android.content.Intent

// Referenced from ShopAllListFragment.validateShops()
internal object ShopAllListFragmentValidateShops2Intent : Function1<Intent, Unit> {
    override operator fun invoke(intent: Intent) {
        intent.putExtra("keep_assortment_state", true)
    }
}

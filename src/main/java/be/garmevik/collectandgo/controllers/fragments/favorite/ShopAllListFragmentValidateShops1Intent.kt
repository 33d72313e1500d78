/*
 * Sets the boolean extra keep_assortment_state to true on the intent it is given and does nothing
 * else.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import android.content.Intent

// Referenced from ShopAllListFragment.validateShops()
internal object ShopAllListFragmentValidateShops1Intent : Function1<Intent, Unit> {
    override operator fun invoke(intent: Intent) {
        intent.putExtra("keep_assortment_state", true)
    }
}

/*
 * Sets up an alert whose OK button opens pickup point selection for a result. The request uses
 * code 124 and carries the keep_assortment_state extra through ShopAllIngredientsKeepStateExtra.
 * Because the request is started from the fragment, the result comes back to that fragment under
 * the same code.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.content.DialogInterface
import android.content.Intent

import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity

import org.jetbrains.anko.AlertBuilder

internal class ShopAllIngredientsValidateShopsAction(
    private val fragment: ShopAllIngredientsFragment,
) : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.positiveButton(android.R.string.ok) {
            fragment.startActivityForResult(
                Intent(fragment.requireActivity(),
                    PickupPointSelectionActivity::class.java)
                    .apply(ShopAllIngredientsKeepStateExtra),
                124,
                null,
            )
        }

    }

}

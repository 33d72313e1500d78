/*
 * A singleton (DialogInterface) -> Unit callback: invoking it ignores the given dialog and posts a
 * fresh RelaunchActivity instance on Bus.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.DialogInterface
import be.garmevik.collectandgo.controllers.activities.RelaunchActivity
import com.talvino.framework.busmodule.Bus

object ShowAlertProductsNotInStockListener : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        Bus.post(RelaunchActivity())
    }
}

/*
 * Callback that ignores the DialogInterface it receives and launches reloadBasketAndFinish on
 * Dispatchers.Main in GlobalScope, so the coroutine is not bound to the activity's lifecycle.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.DialogInterface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ProductsNotInRangeOnErrorListener(private val activity: ProductsNotInRangeActivity) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        GlobalScope.launch(Dispatchers.Main) {
            reloadBasketAndFinish(activity)
        }
    }
}

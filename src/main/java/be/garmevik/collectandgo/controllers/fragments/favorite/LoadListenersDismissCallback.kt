/*
 * Used as a dialog callback: closes the given dialog, then runs the fragment's suspending add in a
 * GlobalScope coroutine.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import android.content.DialogInterface
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoadListenersDismissCallback(private val outer: ShopAllListFragment): (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        it.dismiss()
        GlobalScope.launch {
            outer.add()
        }
    }

}

/*
 * Function object that, when invoked, launches a main-thread coroutine to set the activity's
 * isFallBack flag to true.
 */
package be.garmevik.collectandgo.controllers.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FallBackCallback(val activity: PickupPointSelectionActivity) : () -> Unit {
    override fun invoke() {
        GlobalScope.launch(Dispatchers.Main) {
            activity.isFallBack = true
        }
    }
}

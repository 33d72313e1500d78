/*
 * Reacts to a swiped recycler row by launching a coroutine on the main thread and handing that
 * coroutine this callback.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SwipeCallback (internal val fragment: PickupPointsDeliveryFragment) : (RecyclerView.ViewHolder) -> Unit {
    // Handles the swiped item on the main dispatcher
    override fun invoke(it: RecyclerView.ViewHolder) {
        // Passing this gives the coroutine access to the owning fragment.
        GlobalScope.launch(Dispatchers.Main, block = SwipeCoroutine(this))
    }
}

/*
 * Callback that redraws the time-slot list in the parent's fragment and then posts
 * HandoverWindowSelectedEvent on the Bus, so the list is refreshed before the event goes out.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.events.HandoverWindowSelectedEvent
import com.talvino.framework.busmodule.Bus
import kotlinx.coroutines.runBlocking

class TimeSlotListRefresher(private val parent: SelectTimeSlotAction) : () -> Unit {
  override fun invoke() {
    runBlocking {
      // requireView throws if the fragment has no view; a missing RecyclerView or adapter is
      // skipped without error.
      val rvTimeSlots: RecyclerView? =
        parent.fragment.requireView().findViewById(R.id.rv_timeslots)
      rvTimeSlots?.adapter?.notifyDataSetChanged()
    }
    Bus.post(HandoverWindowSelectedEvent)
  }
}

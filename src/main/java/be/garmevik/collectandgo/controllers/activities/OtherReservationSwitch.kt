/*
 * Builds a switch row for one other-reservation option. It keeps the review activity's reservation
 * list and its analytics-name list changing together with the switch. After each toggle, it
 * reports the whole current selection as an interaction event.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItem
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import com.dalreza.framework.extensions.getString

class OtherReservationSwitch(
    private val review: CheckoutReviewScope,
    private val reservation: OtherReservation
) : ItemBuilder<SwitchItem.Builder> {
    override fun SwitchItem.Builder.build() {
        title = getString(reservation.stringRes)
        onSwitched { b ->

            val other = review.activity

            // Both lists are changed in the same branch, so a reservation and its analytics name
            // are added or removed as a pair.
            if (b) {
                other.otherReservations.add(reservation)
                other.otherReservationsAnalytics.add(reservation.analytics)
            } else {
                other.otherReservations.remove(reservation)
                other.otherReservationsAnalytics.remove(reservation.analytics)
            }

            // Sorting makes the reported string independent of toggle order: choosing B and then A
            // still gives "A,B". With nothing selected, the detail is an empty string.
            if (other.otherReservationsAnalytics.size > 1) other.otherReservationsAnalytics.sortBy { it }
            val all = other.otherReservationsAnalytics.joinToString(",") { it }

            // Every toggle, on or off, sends one event that carries the full selection rather than
            // only the option that changed.
            SessionAnalytics.analyticsInterActionName =
                Interaction.SELECT_OTHER_RESERVATIONS.interactionName
            SessionAnalytics.analyticsInterActionDetail1 = all
            CogoAnalytics.trackEvent(Event.INTERACTION_WITH_DETAIL)
        }
    }
}

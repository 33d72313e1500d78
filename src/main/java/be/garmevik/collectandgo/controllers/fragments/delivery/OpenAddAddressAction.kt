/*
 * Opens the add-address screen from the delivery address list and passes the builder's current
 * address under the "currentAddress" extra. Nothing happens when the fragment is no longer
 * attached to an activity.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import android.content.Intent
import be.garmevik.collectandgo.controllers.activities.AddAddressActivity
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.DeliverableAddress

internal class OpenAddAddressAction(
    private val addressRow: PickupPointsDeliveryFragment.AddressRow,
    private val deliverableAddress: DeliverableAddress.Builder
) : () -> Unit {

    override fun invoke() {

        addressRow.fragment.activity?.also {

            val intent = Intent(it, AddAddressActivity::class.java)
            intent.putExtra("currentAddress", deliverableAddress.address)
            // With CLEAR_TOP and SINGLE_TOP together, an AddAddressActivity already in the task is
            // brought forward and activities above it are cleared. The intent goes to that
            // instance instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.startActivity(intent)
        }
    }
}

/*
 * Fills the add-address strap line for PickupPointsDeliveryFragment: its text is "+ " followed by
 * the upper-cased add-address label, and a click runs AddAddressActivityLambda, which reaches the
 * fragment through this object.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.AddStrapLine
import com.dalreza.framework.extensions.getString

data class AddAddressStrapLambda(internal val fragment: PickupPointsDeliveryFragment) : (AddStrapLine.Builder) -> Unit {
    override fun invoke(builder: AddStrapLine.Builder) {
        builder.apply {
            text = "+ " + getString(R.string.label_home_delivery_add_address).toUpperCase()
            onClicked(AddAddressActivityLambda(this@AddAddressStrapLambda))
        }
    }
}

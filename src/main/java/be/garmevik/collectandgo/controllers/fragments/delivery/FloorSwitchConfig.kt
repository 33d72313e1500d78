/*
 * Binds a switch item to the fragment's floor flag. The switch starts from fragment.floor, and
 * every toggle writes the new state back, which AddressCheckListener later passes to
 * addCustomerAddress.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItem

import com.dalreza.framework.extensions.getString

class FloorSwitchConfig(private val fragment: AddZipCodeFragment) : (SwitchItem.Builder) -> Unit {

    override fun invoke(builder: SwitchItem.Builder) {
        builder.title =
            getString(R.string.label_home_delivery_address_detail_switch_delivery_at_floor)
        builder.isActive = fragment.floor
        builder.onSwitched { fragment.floor = it }
    }
}

/*
 * Builds a switch row, titled "DebugMod visibility", that controls session.testVisibility.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItem
import be.garmevik.collectandgo.session

internal object ProfileTestVisibilityItemLambda : (SwitchItem.Builder) -> Unit {
    override fun invoke(builder: SwitchItem.Builder) {
        builder.apply {
            title = "DebugMod visibility"
            // The switch starts from the current session value.
            isActive = session.testVisibility
            // Toggling the switch writes the value back through this handler.
            onSwitched(ProfileTestVisibilitySwitchLambda)
        }
    }
}

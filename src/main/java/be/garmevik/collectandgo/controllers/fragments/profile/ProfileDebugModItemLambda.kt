/*
 * Builds a switch row for debug mode with a fixed English title.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItem
import be.garmevik.collectandgo.session

internal object ProfileDebugModItemLambda : (SwitchItem.Builder) -> Unit {
    override fun invoke(builder: SwitchItem.Builder) {
        builder.apply {
            title = "DebugMod"
            // The switch starts from the current session value.
            isActive = session.isDebugModOn
            // Toggling the switch writes the new state back through this handler.
            onSwitched(ProfileDebugModSwitchLambda)
        }
    }
}

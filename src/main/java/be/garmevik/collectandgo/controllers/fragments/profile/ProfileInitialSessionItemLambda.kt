/*
 * Builds a switch row, with a fixed English title, that controls whether the session makes its
 * initial JSession ID request.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItem
import be.garmevik.collectandgo.session

internal object ProfileInitialSessionItemLambda : (SwitchItem.Builder) -> Unit {
    override fun invoke(builder: SwitchItem.Builder) {
        builder.apply {
            title = "Toggle initial JSession ID request"
            // The switch starts from the current session flag.
            isActive = session.initialJSessionIdRequest
            // Toggling the switch writes that flag back through this handler.
            onSwitched(ProfileInitialSessionSwitchLambda)
        }
    }
}

/*
 * Shows the general conditions in the shared web view screen. It reads the Dutch and French
 * addresses from RemoteConfigSession each time they are requested, and uses its own title and
 * analytics screen.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Screen

class GeneralConditionsFragment: WebviewFragment() {
    override val screen: Screen = Screen.PROFILE_GENERAL_CONDITIONS
    override val title: Int = R.string.label_profile_general_conditions
    override val urlNL: String
        get() = RemoteConfigSession.generalConditionNL
    override val urlFR: String
        get() = RemoteConfigSession.generalConditionFR
}

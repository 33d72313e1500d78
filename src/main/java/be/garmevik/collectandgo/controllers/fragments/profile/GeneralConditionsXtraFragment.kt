/*
 * Shows the extra general conditions in the shared web view screen. It takes the Dutch and French
 * addresses from RemoteConfigSession on every read, and has a separate title and analytics screen.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Screen

class GeneralConditionsXtraFragment : WebviewFragment() {
    override val screen: Screen = Screen.PROFILE_GENERAL_CONDITIONS_XTRA
    override val title: Int = R.string.label_profile_general_conditions_xtra
    override val urlNL: String
        get() = RemoteConfigSession.generalConditionXtraNL
    override val urlFR: String
        get() = RemoteConfigSession.generalConditionXtraFR
}

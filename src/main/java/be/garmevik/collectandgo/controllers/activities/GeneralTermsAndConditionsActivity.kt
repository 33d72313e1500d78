/*
 * Web view screen for the general terms and conditions. Its Dutch and French addresses are read
 * from remote configuration on each access, it sends no extra headers, and it uses slide
 * transitions.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Screen

class GeneralTermsAndConditionsActivity : WebviewActivity() {

    /**
     * This is a getter rather than a stored value, so a changed remote value is picked up whenever
     * the URL is read again.
     */
    override val urlNL: String
        get() = RemoteConfigSession.generalConditionNL

    override val urlFR: String
        get() = RemoteConfigSession.generalConditionFR

    override val screen: Screen
        get() = Screen.CHECKOUT_TERMS_AND_CONDITIONS

    override val headers: Map<String, String> = emptyMap()

    override val startEnterAnim: Int?
        get() = R.anim.slide_in_right

    override val startExitAnim: Int?
        get() = R.anim.slide_out_left

    override val finishEnterAnim: Int?
        get() = R.anim.slide_in_left

    override val finishExitAnim: Int?
        get() = R.anim.slide_out_right

    override val titleResId: Int
        get() = R.string.label_profile_general_conditions
}

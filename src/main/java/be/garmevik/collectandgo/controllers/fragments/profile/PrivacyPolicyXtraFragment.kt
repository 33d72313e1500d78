/*
 * Gives the privacy policy web page its analytics screen, toolbar title resource and Dutch and
 * French URLs. The URLs are getters, so RemoteConfigSession is read again each time they are
 * accessed.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Screen

class PrivacyPolicyXtraFragment  : WebviewFragment() {

    override val screen: Screen get() {
        return Screen.PROFILE_PRIVACY_POLICY_XTRA
    }

    override val title: Int get() {
        return R.string.label_profile_privacy_policy_xtra
    }

    override val urlNL: String get() {
        return RemoteConfigSession.privacyPolicyNL
    }

    override val urlFR: String get() {
        return RemoteConfigSession.privacyPolicyFR
    }
}

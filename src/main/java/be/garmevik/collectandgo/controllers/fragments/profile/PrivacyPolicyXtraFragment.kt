package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Screen

class PrivacyPolicyXtraFragment  : WebviewFragment() {

    override fun getScreen(): Screen {
        return Screen.PROFILE_PRIVACY_POLICY_XTRA
    }

    override fun getTitle(): Int {
        return R.string.label_profile_privacy_policy_xtra
    }

    /**
     * The Dutch and French addresses both come from remote config, so the page can change without
     * an app update.
     */
    override fun getUrlNL(): String {
        return RemoteConfigSession.getPrivacyPolicyNL()
    }

    override fun getUrlFR(): String {
        return RemoteConfigSession.getPrivacyPolicyFR()
    }
}

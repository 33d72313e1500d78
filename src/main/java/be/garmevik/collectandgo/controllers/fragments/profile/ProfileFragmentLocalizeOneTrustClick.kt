/*
 * Records an interaction analytics event, then opens the OneTrust consent preference center as an
 * activity started for a result from the profile fragment.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.onetrust.otpublisherssdk.OTPublishersSDK

/**
 * Click action of the OneTrust entry: tracks the interaction and opens the consent preference center.
 */
internal class ProfileFragmentLocalizeOneTrustClick (private val fragment: ProfileFragment): suspend () -> Unit {
    override suspend operator fun invoke() {
                SessionAnalytics.analyticsInterActionName =
                    Interaction.RATE_THIS_APP.interactionName
                CogoAnalytics.trackEvent(Event.INTERACTION)
                // requireActivity throws if the fragment is not attached to an activity.
                val otPublishersSDK = OTPublishersSDK(fragment.requireActivity())
                // Request code 1 lets the fragment's onActivityResult recognize the preference
                // center's result.
                fragment.startActivityForResult(otPublishersSDK.loadPreferenceCenter(true), 1)
    }
}

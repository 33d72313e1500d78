/*
 * Asks the user to confirm logging off; on confirmation it ends the session, starts the shop
 * selection screen, finishes the current activity and records a logout analytics event.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import android.content.Intent

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.activities.ShopSelectionActivity
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.utilities.CogoAnalytics

import com.dalreza.framework.extensions.getString

/**
 * Click action of the log off entry: asks for confirmation, then logs out and returns to the shop selection.
 */
internal class ProfileFragmentLocalizeLogoffClick (private val fragment: ProfileFragment): suspend () -> Unit {
    override suspend operator fun invoke() {
                // Logout is wired to the negative button, which carries the log off label; the
                // positive button is labelled cancel and gets no callback here.
                fragment.alertShow(
                    bodyMsg = R.string.label_logout_confirmation.getString(),
                    positiveText = R.string.cancel.getString(),
                    negativeText = R.string.label_profile_logoff.getString(),
                    negativeBtn = {
                        session.logout()

                        fragment.requireActivity().apply {
                            // With CLEAR_TOP and SINGLE_TOP, an existing shop selection activity
                            // in the task is reused and the activities above it are removed.
                            val i = Intent(this, ShopSelectionActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            }
                            startActivity(i)
                            finish()
                            CogoAnalytics.trackEvent(Event.LOGGED_OUT_EVENT)
                        }
                    })
    }
}

/*
 * Requests the logged-in user's loyalty details asynchronously and, on success, copies them into
 * the session and analytics fields before registering the user with Intercom. The callback order
 * matters: registerIntercomUser reads session.userId and SessionAnalytics.userEmail, so it runs
 * only after both are set. Failures are only logged and leave earlier values in place.
 */
@file:JvmName("XtraInfoKt")

package be.garmevik.collectandgo.utilities

import android.content.Context

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.getAge
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.events.HandleIntercomEvent
import be.garmevik.toolkit.util.IntegrationUtility
import be.garmevik.toolkit.util.UserDetailsHelper

import com.adobe.mobile.Config
import com.dalreza.framework.logmodule.Log
import com.dalreza.framework.utility.LanguageUtility

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.Registration

import java.util.Locale

/**
 * This uses the whitelabel to receive userinformation of xtra loyalty
 * and stores it in the session and the analytics data.
 */
fun getXtraInfo(ctx: Context) {
    ctx.let {
        IntegrationUtility.getInstance().requestForUserDetails(it, object :
            IntegrationUtility.UserDetailsResultListener {

            override fun onUserDetails() {
                (UserDetailsHelper.getInstance().getUserDetails(it)).apply {
                    // Falls back to an empty id when the details or the customer are missing,
                    // which also makes the Intercom step return early.
                    session.userId = this?.customer?.klantId ?: ""
                    Config.setUserIdentifier(session.userId)

                    this?.customer?.dateOfBirth?.let {
                        SessionAnalytics.userYearOfBirth = it.year
                        // The month is passed to getAge minus one, e.g. a stored 3 becomes 2.
                        SessionAnalytics.userAge = it.run { getAge(year.toInt(), month.toInt() - 1, day.toInt()) }
                    }
                    // A missing address or field appears as the text null in this template.
                    SessionAnalytics.userPostalCity =
                        "${this?.customer?.address?.postalCode} ${this?.customer?.address?.locationName}"
                    SessionAnalytics.userCountry = this?.customer?.address?.countryName ?: ""
                    // Any title other than mr in any letter case, including no title, yields V.
                    SessionAnalytics.userGender =
                        if (this?.customer?.title?.lowercase(Locale.getDefault()) == "mr") "M" else "V"
                    SessionAnalytics.userEmail = this?.customer?.email ?: ""
                    SessionAnalytics.userPhone = this?.customer?.phones?.firstOrNull()
                }

                registerIntercomUser()
            }

            override fun onError(p0: Int) {
                Log.error("request for userDetails failed with errorCode: $p0")
            }
        }, LanguageUtility.getLanguage())
    }
}

/**
 * Makes the logged-in Xtra user known to Intercom (by the same id as analytics), when the help
 * desk runs on Intercom, and refreshes the unread-message badge.
 */
private fun registerIntercomUser() {
    // Skips when the Intercom help desk is off or no user id was found.
    if (!RemoteConfigSession.helpDeskIntercomEnabled || session.userId.isEmpty()) return
    val registration = Registration.create().withUserId(session.userId)
    SessionAnalytics.userEmail?.takeIf { it.isNotEmpty() }?.let { registration.withEmail(it) }
    Intercom.client().registerIdentifiedUser(registration)
    HandleIntercomEvent.triggerListerenerMessages()
}

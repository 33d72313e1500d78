/*
 * Logs a named event to Intercom only while the remote-config help-desk flag is on. Callers may
 * pass a name other than the default.
 */
package be.garmevik.collectandgo.utilities

import be.garmevik.collectandgo.model.RemoteConfigSession
import io.intercom.android.sdk.Intercom

/** Tells Intercom the user opened the assortment, when the help desk runs on Intercom. */
fun logIntercomEvent(eventName: String = "viewed_assortment") {
    // With the flag off, nothing is sent.
    if (RemoteConfigSession.helpDeskIntercomEnabled) Intercom.client().logEvent(eventName)
}

/*
 * Sends analytics to the shared firebaseAnalytics instance. Events are logged by name with no
 * parameters, and screens are logged as a screen_view event whose bundle holds the name under
 * screen_name. Each overload pair differs only in taking a model object or a raw string.
 */
package be.garmevik.collectandgo.extensions

import android.os.Bundle
import be.garmevik.collectandgo.firebaseAnalytics
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen

fun logEvent(event: Event) {
    firebaseAnalytics.logEvent(event.name, null)
}

fun logEvent(event: String) {
    firebaseAnalytics.logEvent(event, null)
}

fun logScreen(screen: Screen) {
    Bundle().apply {
        putString("screen_name", screen.screenName)
    }.let {
        firebaseAnalytics.logEvent("screen_view", it)
    }
}

fun logScreen(screenName: String) {
    Bundle().apply {
        putString("screen_name", screenName)
    }.let {
        firebaseAnalytics.logEvent("screen_view", it)
    }
}

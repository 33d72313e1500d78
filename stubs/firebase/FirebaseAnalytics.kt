// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics is not served here): there
// is no backend, so each valid event is kept in memory, in order, where a test can read it back.
// Names are checked as Firebase does (a letter, then up to 39 letters, digits or underscores, no
// reserved prefix); an invalid event is dropped.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    /** The logged events, oldest first: name and a copy of the parameters. */
    val loggedEvents: MutableList<Pair<String, Bundle?>> = java.util.Collections.synchronizedList(mutableListOf())

    fun logEvent(name: String, params: Bundle?) {
        if (!validName.matches(name) || reservedPrefixes.any { name.startsWith(it) }) return
        // Parameters go unchecked here, unlike Firebase, which limits their number and their name
        // and value lengths.
        loggedEvents.add(name to params?.let { Bundle(it) })
    }

    companion object {
        private val validName = Regex("[A-Za-z][A-Za-z0-9_]{0,39}")
        private val reservedPrefixes = listOf("firebase_", "google_", "ga_")
        private val shared by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = shared
    }
}

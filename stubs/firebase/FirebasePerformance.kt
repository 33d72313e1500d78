// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is not served
// here): no traces are sent anywhere; the collection switch is kept so the app's consent choice
// can be read back.
package com.google.firebase.perf

class FirebasePerformance private constructor() {
    /**
     * Lost on restart, unlike Firebase, which persists it.
     */
    var isPerformanceCollectionEnabled: Boolean = true

    companion object {
        private val shared by lazy { FirebasePerformance() }

        @JvmStatic
        fun getInstance(): FirebasePerformance = shared
    }
}

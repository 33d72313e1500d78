// Stand-in for Firebase Performance's URL connection wrapper (firebase-perf is not served here):
// no traces are recorded, so the connection is handed back as it is.
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: URLConnection): Any = connection
}

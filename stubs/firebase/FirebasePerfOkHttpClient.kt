// Stand-in for Firebase Performance's OkHttp wrapper (firebase-perf is not served here): no network
// traces are recorded, so the call is simply executed.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}

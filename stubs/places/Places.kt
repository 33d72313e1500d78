// Stand-in for the Places SDK (com.google.android.libraries.places:places is not served here): it
// keeps the API key given to initialize(), and createClient() hands out a client only after that, as
// the SDK does. The app makes no calls on the client.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        require(apiKey.isNotEmpty()) { "API Key must not be empty." }
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        checkNotNull(apiKey) { "Places must be initialized first." }
        return object : PlacesClient {}
    }
}

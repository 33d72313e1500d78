/*
 * Checks connectivity through the application's ConnectivityManager. isNetworkAvailable reports
 * whether an active network is connected or connecting, and isConnected turns a false result into
 * NetworkException. isInternetAvailable checks the active network's internet capability on API 23
 * and later, and below that makes an HTTP request that must return an empty 204 response.
 */
package com.dalreza.framework.utility

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.dalreza.framework.RefApplication
import com.dalreza.framework.webservices.exceptions.NetworkException
import java.net.HttpURLConnection
import java.net.URL

object NetworkUtility {

    var isNetworkConnected: Boolean = false

    private fun getContext(): Context = RefApplication.instance

    private fun connectivityManager(): ConnectivityManager = getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Returns nothing; callers rely on the thrown NetworkException to stop when offline.
     */
    fun isConnected() {
        if (!isNetworkAvailable()) {
            throw NetworkException()
        }
    }

    fun isNetworkAvailable(): Boolean {
        val activeNetwork = connectivityManager().activeNetworkInfo
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting)
    }

    fun isInternetAvailable(): Boolean {
        var result = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = hasInternetConnection()
        } else {
            // This branch does blocking network I/O on the calling thread with a 10-second connect
            // timeout, and a failed connection propagates as an IOException.
            val url = URL("http://clients3.google.com/generate_204")
            val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            urlConnection.setRequestProperty("User-Agent", "Android")
            urlConnection.setRequestProperty("Connection", "close")
            urlConnection.connectTimeout = 10 * 1000
            urlConnection.connect()
            // Any other status code or a non-empty body yields false.
            result = (urlConnection.responseCode == 204 && urlConnection.contentLength == 0)
        }
        return result
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun hasInternetConnection(): Boolean {
        val network = connectivityManager().activeNetwork
        val networkCapabilities = connectivityManager().getNetworkCapabilities(network)

        // Missing capabilities, for example when there is no active network, count as no internet.
        if (networkCapabilities != null) {
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        return false
    }
}

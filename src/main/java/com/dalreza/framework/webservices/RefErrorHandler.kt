/*
 * Shows web-service failures as dialogs on the application's current activity; if no activity is
 * current, nothing is shown. handle sends NetworkException to a dialog that offers to open
 * settings, and every other throwable to a generic error dialog. Every method has a default body,
 * so implementers can override only the branch they want to change.
 */
package com.dalreza.framework.webservices

import com.dalreza.framework.R
import com.dalreza.framework.RefApplication
import com.dalreza.framework.webservices.exceptions.NetworkException

import android.content.Intent
import android.provider.Settings.ACTION_SETTINGS
import android.provider.Settings.ACTION_WIFI_SETTINGS

import org.jetbrains.anko.alert

interface RefErrorHandler {

    fun handle(t: Throwable) {
        when(t){
            is NetworkException -> handleNetworkException(t)
            else -> handleOtherException(t)
        }
    }

    fun handleNetworkException(e: NetworkException){
        RefApplication.getInstance().currentActivity?.let { currentActivity ->
            currentActivity.alert {
                messageResource = R.string.network_error_message
                onCancelled { /* Canceled */ }
                negativeButton(android.R.string.cancel) { /* Canceled */ }
                // Opens Wi-Fi settings when some activity resolves that intent, otherwise general
                // settings. If neither resolves, the tap starts nothing.
                positiveButton(R.string.network_error_settings) {
                    val intentWifiSettings = Intent(ACTION_WIFI_SETTINGS)
                    val intentGeneralSettings = Intent(ACTION_SETTINGS)
                    when{
                        intentWifiSettings.resolveActivity(currentActivity.packageManager) != null -> { // First try to show wifi settings
                            currentActivity.startActivity(intentWifiSettings)
                        }
                        intentGeneralSettings.resolveActivity(currentActivity.packageManager) != null -> { // Then show general settings
                            currentActivity.startActivity(intentGeneralSettings)
                        }
                    }
                }
            }.show()
        }
    }

    /**
     * t is not read, so every non-network error gets the same generic message.
     */
    fun handleOtherException(t: Throwable){
        RefApplication.getInstance().currentActivity?.let { currentActivity ->
            currentActivity.alert {
                messageResource = R.string.error_generic
                onCancelled { /* Canceled */ }
                positiveButton(android.R.string.ok) { /* ok  */ }
            }?.show()
        }
    }
}

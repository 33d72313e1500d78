/*
 * Sends the framework's log calls to android.util.Log under two tags, with one tag kept for
 * analytics so those lines can be filtered apart. An error whose throwable is a NonFatalException
 * is handed on to the second error overload, which logs it again and broadcasts it.
 */
package com.dalreza.framework.logmodule

import com.dalreza.framework.RefApplication
import com.dalreza.framework.utility.test.ErrorLogBroadcastSender

/**
 * The framework's log: debug, info and analytics lines go to logcat; errors too, and a non-fatal
 * exception is also broadcast for a test harness.
 */
object Log {
    private const val TAG = "Cogo"
    private const val TAG_ANALYTICS = "Cogo.Analytics"

    fun debug(message: String, throwable: Throwable? = null) {
        android.util.Log.d(TAG, message, throwable)
    }

    fun info(message: String) {
        android.util.Log.i(TAG, message)
    }

    fun analytics(message: String) {
        android.util.Log.i(TAG_ANALYTICS, message)
    }

    fun error(message: String, throwable: Throwable? = null) {
        android.util.Log.e(TAG, message, throwable)
        if (throwable is NonFatalException) error(throwable)
    }

    fun error(exception: NonFatalException) {
        android.util.Log.e(TAG, exception.log, exception.error)
        // RefApplication.instance must already be set when a non-fatal error is reported, because
        // the broadcast sender is built from it.
        ErrorLogBroadcastSender(RefApplication.instance).send(exception)
    }
}

/*
 * Packs a NonFatalException's log text and its error, turned into a string, into a broadcast with
 * a fixed action, so any receiver listening for that action in the app's context gets them.
 */
package com.dalreza.framework.utility.test

import android.app.Application
import android.content.Intent

import com.dalreza.framework.logmodule.NonFatalException

class ErrorLogBroadcastSender(app: Application) {

    private var application = app

    private val errorLogIntentAction = "be.reference.broadcast.error"

    fun send(exception: NonFatalException) {
        val intent = Intent()
        intent.action = errorLogIntentAction
        intent.putExtra("log", exception.log)
        intent.putExtra("error", "${exception.error}")
        application.sendBroadcast(intent)
    }

}

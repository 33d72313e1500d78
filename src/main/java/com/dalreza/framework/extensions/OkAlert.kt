package com.dalreza.framework.extensions

import android.content.Context
import org.jetbrains.anko.alert

/**
 * Shows a dialog with the given title and message. Does the specified action when user taps "Ok"
 */
fun Context.okAlert(alertTitle: Int, alertMessage: String?, onOk: () -> Unit) {
    // getString throws if alertTitle is not a valid string resource id.
    val safeTitle = getString(alertTitle)
    alert() {
        // Cancelling the dialog without tapping Ok does nothing, so onOk never runs in that case.
        onCancelled { }
        safeTitle?.let { title = safeTitle }
        alertMessage?.let { message = alertMessage }
        // onOk runs only from the Ok button.
        positiveButton(android.R.string.ok) { onOk() }
    }.show()
}


/**
 * Shows a dialog with the given message. Does the specified action when user taps "Ok".
 */
fun <T> Context.okAlert(alertMessage: Int, onOk: () -> T) {
    val message = getString(alertMessage)
    alert() {
        // The explicit this is needed because the local message would otherwise shadow the dialog
        // property.
        this.message = message
        positiveButton(android.R.string.ok) { onOk() }
    }.show()
}


/**
 * Shows a dialog with the given title and message. Does the specified action when user taps "Ok"
 */
fun <T> Context.okAlert(alertTitle: String? = null, alertMessage: String?, onOk: () -> T) {
    alert() {
        onCancelled { }
        // A null title or message leaves that part of the dialog unset.
        alertTitle?.let { title = alertTitle }
        alertMessage?.let { message = alertMessage }
        positiveButton(android.R.string.ok) { onOk() }
    }.show()
}

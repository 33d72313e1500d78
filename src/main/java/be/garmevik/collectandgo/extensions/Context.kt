/*
 * Extension functions on Context that check network reachability, build helpdesk dialogs and
 * clickable helpdesk labels, show general alert dialogs with analytics tracking, and show toasts.
 * The helpdesk phone number and email come from RemoteConfigSession. Both dialog helpers write
 * SessionAnalytics.analyticsNotificationDescription, so whichever dialog ran last determines that
 * value. contactHelpdeskAlert only returns a builder that the caller must show, while alertShow
 * shows its dialog at once.
 */
package be.garmevik.collectandgo.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.SpannableString
import android.widget.Toast

import androidx.core.content.ContextCompat

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.dalreza.framework.extensions.dialCall
import com.dalreza.framework.extensions.getString

import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert

/**
 * Returns true only when there is an active network whose capabilities report WiFi, cellular,
 * Ethernet or Bluetooth transport. A null at any step of the chain leaves the result false, and so
 * does a network that has only another transport, such as VPN.
 */
fun Context.isConnected(): Boolean {
    var result = false
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    connectivityManager?.run {
        connectivityManager.activeNetwork?.run {
            connectivityManager.getNetworkCapabilities(this)?.run {
                result = when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                    else -> false
                }
            }
        }
    }
    return result
}

/**
 * Stores the raw error message as the notification description before building the dialog. The
 * message is the default error text, then the helpdesk text with ||PHONE_NUMBER|| replaced by the
 * configured number, then the trimmed error message, with a blank line between each part.
 */
fun Context.contactHelpdeskAlert(errorMessage: String): AlertBuilder<DialogInterface> {
    SessionAnalytics.analyticsNotificationDescription = errorMessage
    return alert {
        val helpDeskTel = RemoteConfigSession.helpDeskTel
        var newString = errorMessage
        newString = newString.trim()
        title = R.string.general_webservice_fail.getString()
        message = (
            R.string.error_default.getString() + "\n\n" +
                R.string.label_shop_selection_contact_helpdesk.getString().replace("||PHONE_NUMBER||", helpDeskTel) + "\n\n" +
                newString
        )
        negativeButton(R.string.label_shop_selection_call_helpdesk.getString()) {
            // Inside the alert block, this refers to the builder, so the labelled receiver is
            // needed to call dialCall on the Context.
            this@contactHelpdeskAlert.dialCall(helpDeskTel)
        }
        positiveButton(android.R.string.ok) {}
    }
}

/**
 * Fills ||TEL_NR|| and ||EMAIL|| in the template, then passes the result through
 * makeSubStringClickable twice, so the phone-number span is in place before the email span is
 * added. Tapping the number opens the dialer with the number prefilled, because ACTION_DIAL does
 * not place the call. Tapping the email opens a mail app through a mailto URI.
 */
@Suppress("DEPRECATION")
fun Context.createSearchNoResultContactLabel(template: String): SpannableString {
    val helpDeskTel = RemoteConfigSession.helpDeskTel
    val helpDeskEmail = RemoteConfigSession.helpDeskEmail
    val replacedStringWithTel = template.replace("||TEL_NR||", helpDeskTel)
    val replacedStringWithTelAndEmail = replacedStringWithTel.replace("||EMAIL||", helpDeskEmail)

    val spannableString = SpannableString(replacedStringWithTelAndEmail)
    val spannableStringWithTel = spannableString.makeSubStringClickable(
        helpDeskTel,
        {
            this.startActivity(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:$helpDeskTel")
                )
            )
        },
        ContextCompat.getColor(this, R.color.cogo_blue)
    )
    return spannableStringWithTel.makeSubStringClickable(
        helpDeskEmail,
        {
            this.startActivity(
                Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", helpDeskEmail, null)
                )
            )
        },
        ContextCompat.getColor(this, R.color.cogo_blue)
    )
}

/**
 * Builds and immediately shows a dialog. OK, the custom positive button and the custom negative
 * button track a CLICK event, while the Cancel button and a back or outside cancel track CLOSE.
 * The neutral button tracks nothing. An impression event is tracked after the dialog is shown.
 */
@SuppressLint("StringFormatInvalid")
fun Context.alertShow(
    titleMsg: String? = null,
    bodyMsg: CharSequence? = null,
    isCancelable: Boolean = false,
    isError: Boolean = false,
    hasOkButton: Boolean = true,
    okClick: ((DialogInterface) -> Unit) = {},
    hasCancelBtn: Boolean = false,
    cancelClick: ((DialogInterface) -> Unit) = {},
    positiveText: String? = null,
    possitiveBtn: ((DialogInterface) -> Unit) = {},
    negativeText: String? = null,
    negativeBtn: ((DialogInterface) -> Unit) = {},
    neutralText: String? = null,
    neutralBtn: ((DialogInterface) -> Unit) = {}
) {
    var btnOk = hasOkButton
    this.alert {
        titleMsg?.let {
            title = it
        }
        bodyMsg?.let {
            message = it
        }
        // A custom positive label needs the positive slot, so the default OK button is dropped;
        // for example, positiveText "Retry" leaves only Retry there.
        if (positiveText?.isNotEmpty() == true) {
            btnOk = false
        }

        if (btnOk) {
            positiveButton(android.R.string.ok) {
                if (isError) {
                    CogoAnalytics.trackEvent(Event.NOTIFICATION_ERROR_CLICK)
                } else {
                    CogoAnalytics.trackEvent(Event.NOTIFICATION_INFO_CLICK)
                }
                okClick.invoke(it)
            }
        }

        if (hasCancelBtn) {
            negativeButton(android.R.string.cancel) {
                if (isError) {
                    CogoAnalytics.trackEvent(Event.NOTIFICATION_ERROR_CLOSE)
                } else {
                    CogoAnalytics.trackEvent(Event.NOTIFICATION_INFO_CLOSE)
                }
                cancelClick.invoke(it)
            }
        }

        positiveText?.let {
            positiveButton(it) {
                if (isError) {
                    CogoAnalytics.trackEvent(Event.NOTIFICATION_ERROR_CLICK)
                } else {
                    CogoAnalytics.trackEvent(Event.NOTIFICATION_INFO_CLICK)
                }
                possitiveBtn.invoke(it)
            }
        }

        negativeText?.let {
            negativeButton(it) {
                if (isError) {
                    CogoAnalytics.trackEvent(Event.NOTIFICATION_ERROR_CLICK)
                } else {
                    CogoAnalytics.trackEvent(Event.NOTIFICATION_INFO_CLICK)
                }
                negativeBtn.invoke(it)
            }
        }

        // The Cancel button and this cancel listener both call cancelClick, so the caller gets the
        // same callback for either way of dismissing the dialog.
        onCancelled {
            if (isError) {
                CogoAnalytics.trackEvent(Event.NOTIFICATION_ERROR_CLOSE)
            } else {
                CogoAnalytics.trackEvent(Event.NOTIFICATION_INFO_CLOSE)
            }
            cancelClick.invoke(it)
        }

        neutralText?.let {
            neutralPressed(it) { neutralBtn.invoke(it) }
        }

        // When this is false, back presses and outside touches cannot cancel the dialog, so
        // onCancelled cannot fire.
        this.isCancelable = isCancelable
    }.show()

    // The body is preferred over the title. For example, a null body with the title "Oops" stores
    // "Oops", and if both are null an empty string is stored.
    val description = bodyMsg?.toString() ?: titleMsg
    SessionAnalytics.analyticsNotificationDescription = description ?: ""

    if (isError) {
        CogoAnalytics.trackEvent(Event.NOTIFICATION_ERROR_IMPRESSION)
    } else {
        CogoAnalytics.trackEvent(Event.NOTIFICATION_INFO_IMPRESSION)
    }
}

fun Context.showToast(message: String) {
    // Any exception from creating or showing the toast is logged through logException instead of
    // being rethrown, so callers never see it fail.
    try {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
    } catch (exception: Exception) {
        exception.logException()
    }
}

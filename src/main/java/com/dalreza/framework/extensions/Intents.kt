/*
 * Context, Fragment and Activity extensions that each build one system intent and start it at
 * once. The Fragment versions forward to the Context ones through requireContext, which throws
 * when the fragment is not attached. Only openPlayStore checks that some app can take its intent;
 * the others call startActivity directly, so a device with no matching app raises
 * ActivityNotFoundException.
 */
package com.dalreza.framework.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * Opens the store page of the given package, in the store app when there is one, else on the web.
 */
fun Context.openPlayStore(packageName: String) {
    val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    // resolveActivity returns null when no installed app handles market: links; the same package
    // id then goes into the store's web address and opens in the browser.
    if (market.resolveActivity(packageManager) != null) startActivity(market)
    else openWebPageInBrowser("https://play.google.com/store/apps/details?id=$packageName")
}

fun Context.openWebPageInBrowser(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Opens the dialer with the number filled in; the user still starts the call. */
fun Context.dialCall(number: String) {
    // Uri.fromParts takes the number as the scheme-specific part and escapes characters such as #
    // instead of letting them cut the URI.
    startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
}

fun Fragment.dialCall(number: String) = requireContext().dialCall(number)

/** Opens a maps app at the given point, with the label as its pin. */
fun Context.openGeolocation(latitude: Double, longitude: Double, label: String) {
    // The q parameter repeats the point with the label in parentheses, encoded by Uri.encode so
    // spaces or commas stay inside the query; e.g. 50.8, 4.3 and "Shop" give q=50.8%2C4.3(Shop).
    val uri = Uri.parse("geo:$latitude,$longitude?q=" + Uri.encode("$latitude,$longitude($label)"))
    startActivity(Intent(Intent.ACTION_VIEW, uri))
}

fun Fragment.openGeolocation(latitude: Double, longitude: Double, label: String) =
    requireContext().openGeolocation(latitude, longitude, label)

/** Opens this app's page in the system settings, where its permissions can be granted. */
fun Activity.openAppSettings() {
    // The package part is this activity's own package name, so the settings page shown is always
    // this app's.
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
}

fun Activity.openPhoneLocationSettings() {
    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}

/** Opens the calendar app with a new event from [beginMillis] to [endMillis] filled in. */
fun putInAgenda(context: Context, title: String, location: String, beginMillis: Long, endMillis: Long) {
    // Times are epoch milliseconds passed as extras; the calendar app only pre-fills the event,
    // and the user still saves it.
    context.startActivity(Intent(Intent.ACTION_INSERT)
        .setData(CalendarContract.Events.CONTENT_URI)
        .putExtra(CalendarContract.Events.TITLE, title)
        .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginMillis)
        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis))
}

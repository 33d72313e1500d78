/*
 * Opens the app's store listing, tracking a rate interaction first, and falls back to the web
 * listing if the market link fails to start.
 */
@file:JvmName("RateAppKt")

package be.garmevik.collectandgo.utilities

import android.content.Context
import android.content.Intent
import android.net.Uri

import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.logException

/**
 * Open the playstore page to rate the app
 */
fun Context.openStore() {
    // Check whether Google Play store is installed or not:
    val uri = Uri.parse("market://details?id=be.garmevik.collectandgo")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    // These flags keep the store page off the back stack and open it in a task of its own.
    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
    )
    // Tracking runs before startActivity, so the event is counted even when the launch then
    // throws.
    try {
        SessionAnalytics.analyticsInterActionName = Interaction.RATE_THIS_APP.interactionName
        CogoAnalytics.trackEvent(Event.INTERACTION)
        startActivity(goToMarket)
    } catch (e: Exception) {
        e.logException()
        startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=be.garmevik.collectandgo"
                )
            )
        )
    }


}

/*
 * Home-screen widget provider whose buttons send broadcasts back to itself. Standard widget
 * updates are redrawn for each id through updateAppWidget. Each of the four shortcut actions
 * becomes a path with no scheme that holds the session's current language, and that path is passed
 * to openAppWithData.
 */
package be.garmevik.collectandgo.widgets.shortcut

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.widgets.Constants
import be.garmevik.collectandgo.widgets.openAppWithData

/**
 * Implementation of App Widget functionality.
 */
class ShortcutWidget : AppWidgetProvider() {
    /**
     * Each id is redrawn on its own; an empty array does nothing.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base call still passes standard widget broadcasts, such as updates, on to onUpdate
        // before the custom actions are checked.
        super.onReceive(context, intent)
        var uri: Uri? = null
        // A null intent, a null action or any other action leaves uri null.
        when (intent?.action) {
            // Paths have no scheme or host: "/garmevik/<language>/<screen>", for example
            // "/garmevik/nl/scan".
            Constants.SHOW_BARCODE_SCAN_ACTION -> uri =
                Uri.parse("/garmevik/" + session.currentLanguageId + "/scan")
            Constants.SHOW_CART_ACTION -> uri =
                Uri.parse("/garmevik/" + session.currentLanguageId + "/cart")
            Constants.SHOW_FAVORITES_ACTION -> uri =
                Uri.parse("/garmevik/" + session.currentLanguageId + "/favorite")
            Constants.SHOW_PRODUCT_SEARCH_ACTION -> {
                // Only "fr" gives "recherche"; any other language, for example "nl", gives
                // "/garmevik/nl/zoek".
                val path = if (session.currentLanguageId == "fr") {
                    "recherche"
                } else {
                    "zoek"
                }
                uri = Uri.parse("/garmevik/" + session.currentLanguageId + "/" + path)
            }
        }
        // The app opens only when one of the four actions matched.
        uri?.let { openAppWithData(context, it) }
    }

    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
    }
}

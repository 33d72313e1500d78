/*
 * Shows an alert with one OK button on the current activity and returns the shown dialog.
 */
package be.garmevik.collectandgo.webservices

import android.content.DialogInterface
import be.garmevik.collectandgo.R
import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import org.jetbrains.anko.alert

internal suspend fun showFirstHopUnavailableAlert(): DialogInterface? {
    // When there is no current activity, the safe calls show nothing and return null.
    return currentActivity()?.alert {
        message = R.string.label_add_to_basket_first_hop_article_unavailable_message.getString()
        positiveButton(android.R.string.ok) { }
    }?.show()
}

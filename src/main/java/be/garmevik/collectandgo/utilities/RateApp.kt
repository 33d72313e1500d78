/*
 * Shows a rate-the-app dialog with three choices and records the user's answer in the shared prefs
 * flags. It opens the store listing when the user agrees to rate.
 */
package be.garmevik.collectandgo.utilities

import android.content.Context

import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow

import com.dalreza.framework.extensions.getString

class RateApp {


    /**
     * Shows a dialog asking the user to rate the app, never rate it or be asked again later.
     */
    fun showRateDialog(mContext: Context) {
        // Cleared before the dialog opens, so it is false whatever is chosen; the later option has
        // no handler and changes nothing else.
        prefs.possibleToRate = false
        mContext.alertShow(
            titleMsg = R.string.label_rate_app_title.getString(),
            bodyMsg = R.string.label_rate_app_description.getString(),
            positiveText = R.string.label_rate_app_option_rate.getString(),
            possitiveBtn = { _ ->
                prefs.alreadyRate = true
                mContext.openStore()
            },
            neutralText = R.string.label_rate_app_option_never.getString(),
            neutralBtn = { _ ->
                prefs.neverRate = true
            },
            negativeText = R.string.label_rate_app_option_later.getString()
        )

    }    
}

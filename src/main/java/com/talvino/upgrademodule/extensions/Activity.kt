/*
 * Shows a non-cancelable update dialog for an update result, unless the user has already skipped
 * that version. The update kind decides which of the skip, cancel and accept buttons appear. The
 * buttons set or clear AppUpdate.checkVersion and checkVersionUpdateUrl, and record declined
 * versions either in AppUpdatePrefs or in the session skip set.
 */
package com.talvino.upgrademodule.extensions

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.openPlayStore
import com.dalreza.framework.extensions.openWebPageInBrowser
import com.talvino.upgrademodule.AppUpdate
import com.talvino.upgrademodule.AppUpdatePrefs
import com.talvino.upgrademodule.AppUpdateResources
import com.talvino.upgrademodule.AppUpdateResult

fun Activity.showUpdateAlert(updateResult: AppUpdateResult, updateUrl: String?): AlertDialog? {
    // Both checks throw rather than return null, so callers must pass a versioned result and set
    // AppUpdate.appUpdateResources first.
    val version = updateResult.version ?: throw IllegalStateException("UpdateResult without a version number")
    val appUpdateResources = AppUpdate.appUpdateResources ?: throw IllegalStateException("AppUpdate Resources are not set")

    // A version skipped earlier with the neutral button yields null and no dialog.
    if (!AppUpdatePrefs.didSkipVersion(version)) {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setCancelable(false)
        dialog.setTitle(appUpdateResources.title.getString())
        dialog.setMessage(appUpdateResources.message.getString()
                .replace("||APP||", appUpdateResources.appName.getString())
                .replace("||VERSION||", version))

        // A patch update gets skip, cancel and accept, a minor update gets cancel and accept, and
        // any other result gets only accept.
        val isPatchUpdate = updateResult is AppUpdateResult.PATCH_UPDATE
        if (isPatchUpdate) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, appUpdateResources.skip.getString()) { _, _ ->
                AppUpdatePrefs.skipVersion(version)
                AppUpdate.checkVersion = null
                AppUpdate.checkVersionUpdateUrl = null
            }
        }

        if (isPatchUpdate || updateResult is AppUpdateResult.MINOR_UPDATE) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, appUpdateResources.cancel.getString()) { _, _ ->
                AppUpdate.checkVersion = null
                AppUpdate.checkVersionUpdateUrl = null
                // Cancel defers this version only for the session, whereas skip persists it.
                AppUpdate.versionsToSkipThisSession.add(version)
            }
        }

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, appUpdateResources.accept.getString()) { _, _ ->
            // remember the accepted version before leaving the app
            AppUpdate.checkVersion = version
            AppUpdate.checkVersionUpdateUrl = updateUrl

            if (updateUrl != null) {
                openWebPageInBrowser(updateUrl)
            } else {
                // Without an update URL, the store page for this app's own package is opened.
                openPlayStore(packageName)
            }
        }

        // The dialog is returned even when it is not shown because the activity is finishing or
        // destroyed.
        if (!this.isDestroyed && !this.isFinishing) {
            dialog.show()
        }

        return dialog
    } else {
        return null
    }
}

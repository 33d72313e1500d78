/*
 * Lets an activity or fragment act on the store version that AppUpdate's listener recorded:
 * checkUpdate passes it to checkAppVersion, which asks AppUpdate.checkAppUpdate and either shows
 * the update dialog or clears the recorded version and URL.
 */
package com.talvino.upgrademodule

import android.app.Activity
import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.talvino.upgrademodule.extensions.showUpdateAlert

interface UpdateAware {
    fun checkAppVersion(storeVersion: String, updateUrl: String?) {
        if (AppUpdate.versionsToSkipThisSession.contains(storeVersion)) {
            return
        }

        val updateCheckResult = AppUpdate.checkAppUpdate(storeVersion)
        when (updateCheckResult) {
            is AppUpdateResult.MAJOR_UPDATE,
            is AppUpdateResult.MINOR_UPDATE,
            is AppUpdateResult.PATCH_UPDATE -> showUpdate(updateCheckResult, updateUrl)
            is AppUpdateResult.NO_UPDATE -> {
                // Clearing both makes later checkUpdate calls do nothing until the listener
                // reports again.
                AppUpdate.checkVersion = null
                AppUpdate.checkVersionUpdateUrl = null
            }
        }
    }

    /*
    checkUpdate:
    checks the last store version received from the update listener, if any
     */
    fun checkUpdate() {
        AppUpdate.checkVersion?.let { version ->
            checkAppVersion(version, AppUpdate.checkVersionUpdateUrl)
        }
    }

    var versionAlert: AlertDialog?

    private fun showUpdate(updateResult: AppUpdateResult, updateUrl: String?) {
        // Any earlier dialog is dismissed first so only one is held; a fragment without an
        // activity stores null, and other implementers show nothing.
        when (this) {
            is Activity -> {
                versionAlert?.dismiss()
                versionAlert = showUpdateAlert(updateResult, updateUrl)
            }
            is Fragment -> {
                versionAlert?.dismiss()
                versionAlert = activity?.let { it.showUpdateAlert(updateResult, updateUrl) }
            }
        }
    }
}

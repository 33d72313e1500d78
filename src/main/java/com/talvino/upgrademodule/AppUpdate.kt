/*
 * Watches update settings through one listener and acts on its two callbacks: a list of allowed
 * versions that can end the process, and a store version that update-aware screens compare
 * against. init must run before any enable or disable call, because registration and the
 * killswitch check read its lateinit values. Every enable or disable call flips a flag and
 * re-registers the listener with both flags. Reported update data stays in public mutable fields
 * that UpdateAware reads back.
 */
package com.talvino.upgrademodule

import android.os.Build
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.dalreza.framework.currentActivity
import com.dalreza.framework.logmodule.Log
import com.talvino.upgrademodule.extensions.splitVersion
import com.talvino.upgrademodule.extensions.listenForAppUpdate
import com.talvino.upgrademodule.extensions.versionPartIsAllowed
import kotlin.system.exitProcess

object AppUpdate {
    var appUpdateEnabled = false
        private set

    var appUpdateResources: AppUpdateResources? = null
        private set

    /**
     * Written by the listener's update callback; when true, checkAppUpdate reports minor and patch
     * differences as MAJOR_UPDATE.
     */
    var shouldForce = false
    /**
     * Last store version from the listener; UpdateAware.checkUpdate reads it, and a NO_UPDATE
     * result clears it along with the URL.
     */
    var checkVersion: String? = null
    var checkVersionUpdateUrl : String? = null

    var killswitchEnabled = false
        private set
    private var listener: ListenerRegistration? = null
    private lateinit var applicationId: String
    private lateinit var currentVersion : String
    private lateinit var currentBuildNumber : String
    private var currentSdkVersion = Build.VERSION.SDK_INT

    var versionsToSkipThisSession = mutableListOf<String>()

    fun init(
        applicationId: String,
        currentVersion: String,
        currentBuildNumber: String
    ) {
        this.applicationId = applicationId
        this.currentVersion = currentVersion
        this.currentBuildNumber = currentBuildNumber
    }

    fun enableKillswitch(firestore: FirebaseFirestore) {
        killswitchEnabled = true
        updateListener(firestore)
    }

    fun disableKillswitch(firestore: FirebaseFirestore) {
        killswitchEnabled = false
        updateListener(firestore)
    }

    /*
    example:
    AppUpdate.enableAppUpdate(firestore) {
        appName = R.string.app_name
        title = R.string.alert_title_update
        message = R.string.alert_message_update
        skip = R.string.alert_button_skip
        cancel = R.string.alert_button_later
        accept = R.string.alert_button_update
    }
     */
    fun enableAppUpdate(firestore: FirebaseFirestore, newResources: AppUpdateResources.Builder.() -> Unit) {
        // Runs the caller's block on a fresh builder; if build throws for a missing resource, the
        // flag and listener stay as they were.
        val builder =
            AppUpdateResources.Builder()
        builder.newResources()
        appUpdateResources = builder.build()

        appUpdateEnabled = true
        updateListener(firestore)
    }

    fun disableAppUpdate(firestore: FirebaseFirestore) {
        appUpdateEnabled = false
        updateListener(firestore)
    }

    /**
     * Removes any current registration and then registers a new one, so after each call a single
     * listener carries the latest flags.
     */
    private fun updateListener(firestore: FirebaseFirestore) {
        listener?.let {
            it.remove()
            listener = null
        }

        if (listener == null) {
            listener = firestore.listenForAppUpdate(
                applicationId,
                killswitchEnabled,
                appUpdateEnabled,
                currentSdkVersion,
                { allowedVersions ->
                    if (checkKillswitch(allowedVersions)) {
                        // KILL IT WITH FIRE!
                        Log.debug("KILLING APP! Version is not allowed to run...")
                        // checkKillswitch returning true means no allowed entry matched, so the
                        // process ends with status -1.
                        exitProcess(-1)
                    }
                }, { version, updateUrl, force ->
                    checkVersion = version
                    checkVersionUpdateUrl = updateUrl
                    shouldForce = force

                    // Only the foreground screen is prompted, and only if it implements
                    // UpdateAware; the stored version stays available for a later checkUpdate
                    // call.
                    currentActivity()?.let {
                        if (it is UpdateAware) {
                            it.checkUpdate()
                        }
                    }
                })
        }
    }

    /**
     * Compares major, minor and patch in that order and returns at the first part that differs.
     * Example: current 1.2.3 with store 1.3.0 gives MINOR_UPDATE carrying 1.3.0, or MAJOR_UPDATE
     * when shouldForce is set; store 1.1.9 gives NO_UPDATE.
     */
    fun checkAppUpdate(storeVersion: String): AppUpdateResult {
        // Guard before splitting: a store string without a dot or shorter than five characters,
        // such as 1.2, is rejected.
        if (!storeVersion.contains(".") || storeVersion.length < 5) {
            Log.error("Error checking app update: invalid store version number.")
            return AppUpdateResult.NO_UPDATE
        }

        val currentVersionNumbers = currentVersion.split(".").map { it.toInt() }
        val storeVersionNumbers = storeVersion.split(".").map { it.toInt() }

        // comparing only numbers
        if (currentVersionNumbers.size != 3) {
            Log.error("Error checking app update: invalid current version number.")
            return AppUpdateResult.NO_UPDATE
        }
        if (storeVersionNumbers.size != 3) {
            Log.error("Error checking app update: invalid store version number.")
            return AppUpdateResult.NO_UPDATE
        }

        if (currentVersionNumbers[0] < storeVersionNumbers[0]) {
            return AppUpdateResult.MAJOR_UPDATE.withVersion(storeVersion)
        } else if (currentVersionNumbers[0] > storeVersionNumbers[0]) {
            return AppUpdateResult.NO_UPDATE
        }
        // versions[0] are the same

        if (currentVersionNumbers[1] < storeVersionNumbers[1]) {
            return if (shouldForce) AppUpdateResult.MAJOR_UPDATE.withVersion(storeVersion) else AppUpdateResult.MINOR_UPDATE.withVersion(storeVersion)
        } else if (currentVersionNumbers[1] > storeVersionNumbers[1]) {
            return AppUpdateResult.NO_UPDATE
        }
        // versions[1] are the same

        if (currentVersionNumbers[2] < storeVersionNumbers[2]) {
            return if (shouldForce) AppUpdateResult.MAJOR_UPDATE.withVersion(storeVersion) else AppUpdateResult.PATCH_UPDATE.withVersion(storeVersion)
        }

        return AppUpdateResult.NO_UPDATE
    }

    /**
     * Returns true, meaning kill, only when the list has entries, none is *, and no entry matches
     * the current version in all four parts.
     */
    private fun checkKillswitch(allowedVersions: List<String>?): Boolean {
        if (allowedVersions.isNullOrEmpty()) {
            Log.debug("killswitch: don't kill, we have not versions to compare with")
            return false
        }

        if (allowedVersions.contains("*")) {
            Log.debug("killswitch: don't kill, we have a match: *")
            return false
        }

        // Version and build number are joined as 1.2.3(45) and compared together; if this does not
        // give four parts, every entry is skipped and the result is kill.
        val currentVersionParts = "$currentVersion($currentBuildNumber)".splitVersion
        allowedVersions.forEach { version ->
            Log.debug("killswitch: comparing current version: currentVersion VS new version: $version")
            val versionParts = version.splitVersion

            if (versionParts.isEmpty()
                || currentVersionParts.size != 4
                || versionParts.size != 4) {
                return@forEach
            }

            var allowed = true
            // Every part is checked even after a failure; allowed stays false once any pair is
            // rejected by versionPartIsAllowed.
            currentVersionParts.forEachIndexed { index, current ->
                allowed = if (current.versionPartIsAllowed(versionParts[index])) allowed else false
            }

            if (allowed) {
                Log.debug("killswitch: don't kill, we have a match: $version")
                return false
            }
        }

        Log.debug("killswitch: kill, we couldn't find a match")
        return true
    }
}

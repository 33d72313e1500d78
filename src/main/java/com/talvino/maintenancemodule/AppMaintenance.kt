/*
 * Turns a Firestore maintenance listener into a filtered, ordered list of messages for the caller.
 * init must run before enableMaintenanceMessages, because the listener reads the lateinit
 * applicationId and supportedLanguages. enableVersionSpecific is optional. Until it is called,
 * every valid message passes. After it is called, each message's allowedVersions is checked
 * against the current version and build through isVersionBlocked. At most one listener is held at
 * a time: enabling again or disabling removes the previous registration.
 */
package com.talvino.maintenancemodule

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.dalreza.framework.logmodule.Log
import com.talvino.maintenancemodule.extentions.listenForAppMaintenance

object AppMaintenance {

    private lateinit var applicationId: String
    private lateinit var supportedLanguages: List<String>
    private var currentVersion: String? = null
    private var currentBuildNumber: String? = null

    private var listener: ListenerRegistration? = null

    fun init(applicationId: String, supportedLanguages: List<String>) {
        this.applicationId = applicationId
        this.supportedLanguages = supportedLanguages
    }

    fun enableMaintenanceMessages(
        firebaseFirestore: FirebaseFirestore,
        messagesReceived: (List<MaintenanceMessage>) -> Unit
    ) {
        // Removing the old registration first stops an earlier listener from firing alongside the
        // new one.
        removeListener()
        listener = firebaseFirestore.listenForAppMaintenance(
            applicationId = applicationId,
            supportedLanguages = supportedLanguages
        ) {
            // Each sort is stable, so the last sort sets the primary key. Messages are grouped by
            // allowedToRun ascending, then by severity descending, then by order descending.
            val sorted = it
                .filter {
                    it.isValid()
                }
                .filter {
                    return@filter when {
                        currentVersion == null -> true
                        else -> !isVersionBlocked(allowedVersions = it.allowedVersions)
                    }

                }
                .sortedByDescending {
                    it.order
                }
                .sortedByDescending {
                    it.severity
                }
                .sortedBy {
                    it.allowedToRun
                }
            messagesReceived(sorted)
        }

    }

    fun disableMaintenanceMessages() {
        removeListener()
    }

    /**
     * Enables to check for version specific messages.
     * @param currentVersion the current version of the application (i.e.: BuildConfig.VERSION_NAME)
     * @param currentBuildNumber the current build number of the application (i.e.: BuildConfig.VERSION_CODE)
     */
    fun enableVersionSpecific(currentVersion: String, currentBuildNumber: String) {
        this.currentVersion = currentVersion
        this.currentBuildNumber = currentBuildNumber
    }

    private fun removeListener() {
        listener?.remove()
        listener = null
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun isVersionBlocked(allowedVersions: List<String>?): Boolean {
        if (allowedVersions.isNullOrEmpty()) {
            Log.debug("killswitch: don't kill, we have not versions to compare with")
            return false
        }

        if (allowedVersions.any {
                it == "*"
            }
        ) {
            Log.debug("killswitch: don't kill, we have a match: *")
            return false
        }

        // For example, version "2.3.1" and build "45" give "2.3.1(45)", which splits into [2, 3,
        // 1, 45].
        val currentSplitVersion = "$currentVersion($currentBuildNumber)".getSplitVersion()

        allowedVersions.forEach {
            Log.debug("killswitch: comparing current version: currentVersion VS new version: $it")
            val allowedSplitVersion = it.getSplitVersion()
            if (allowedSplitVersion.isEmpty()) return@forEach

            // Only four-part versions are compared. An entry such as "2.3" is skipped, and if the
            // current version is not four parts, no entry can match.
            if (currentSplitVersion.size != 4 || allowedSplitVersion.size != 4) {
                return@forEach
            }

            var isVersionAllowed = true
            // Every part must pass. For example, current [2, 3, 1, 45] against "2.>=3.*(*)", split
            // as [2, >=3, *, *], is allowed.
            currentSplitVersion.indices.forEach { index ->
                val currentVersionPart = currentSplitVersion[index]
                val allowedVersionPart = allowedSplitVersion[index]
                if (!currentVersionPart.versionPartIsAllowed(allowedVersionPart = allowedVersionPart)) {
                    isVersionAllowed = false
                }
            }

            if (isVersionAllowed) {
                Log.debug("killswitch: don't kill, we have a match: $it")
                return false
            }
        }

        // This is also reached when every entry was skipped for being empty or not having four
        // parts.
        Log.debug("killswitch: kill, we couldn't find a match")
        return true
    }

}

/*
 * Subscribes to one Firestore document of update rules for this application and, on every
 * snapshot, passes the store version and the allowed-versions list to the given callbacks. The
 * document lives at updateInfo/app/android/<id>, with dots in the id replaced by underscores, so
 * "com.foo.bar" becomes "com_foo_bar". For each snapshot the SDK gate runs first, then the update
 * check, then the kill-switch check, and the two checks do not depend on each other. The caller
 * owns the returned registration and must remove it to stop listening.
 */
package com.talvino.upgrademodule.extensions

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.dalreza.framework.logmodule.Log

private const val collectionUpdate = "updateInfo"
private const val documentApp = "app"
private const val collectionAndroid = "android"
private const val fieldVersionsAllowedToRun = "versionsAllowedToRun"
private const val fieldStoreVersion = "storeVersion"
private const val fieldUpdateUrl = "updateUrl"
private const val fieldShouldForce = "shouldForce"
private const val fieldMinSdk = "minSdk"

fun FirebaseFirestore.listenForAppUpdate(applicationId: String,
                                         killswitchEnabled: Boolean,
                                         appUpdateEnabled: Boolean,
                                         currentSdk: Int,
                                         checkKillswitch: (List<String>) -> Unit,
                                         checkAppUpdate: (String, String?, Boolean) -> Unit = { _, _, _ -> }): ListenerRegistration {

    return collection(collectionUpdate).document(documentApp).collection(collectionAndroid)
            .document(applicationId.replace(".", "_"))
            .addSnapshotListener(EventListener<DocumentSnapshot> { snapshot, e: FirebaseFirestoreException? ->
                if (e != null) {
                    Log.error("Error listening for app update: " + e.localizedMessage)
                    // On a listener error, neither callback runs for that event.
                    return@EventListener
                }

                // Firestore integers arrive as Long, and a missing or non-Long value defaults to
                // 1. For example, minSdk 24 with currentSdk 23 skips both callbacks.
                val minSdk = ((snapshot?.data?.get(fieldMinSdk) as? Long) ?: 1L).toInt()
                if (currentSdk >= minSdk) {
                    if (appUpdateEnabled) {
                        val updateUrl = snapshot?.data?.get(fieldUpdateUrl) as String?

                        val storeVersion = snapshot?.data?.get(fieldStoreVersion) as String?
                        if (storeVersion == null) {
                            Log.error("Error listening for app update: Could not read value '$fieldStoreVersion'.")
                        } else {
                            // shouldForce defaults to false when absent or not a boolean, and a
                            // missing updateUrl is passed on as null.
                            val shouldForce = snapshot?.data?.get(fieldShouldForce) as? Boolean ?: false
                            checkAppUpdate(storeVersion, updateUrl, shouldForce)
                        }
                    }

                    if (killswitchEnabled) {
                        val versions = snapshot?.data?.get(fieldVersionsAllowedToRun) as List<*>?

                        if (versions == null) {
                            Log.error("Error listening for app update: Could not read value '$fieldVersionsAllowedToRun'.")
                        } else {
                            // Non-string entries in the array are dropped before the callback sees
                            // the list.
                            checkKillswitch(versions.filterIsInstance<String>())
                        }
                    }
                } else {
                    Log.info("Min SDK is to low for upgrade module or 'minOSVersion' field is not yet set in cloud function.")
                }
            })
}

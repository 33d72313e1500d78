package com.talvino.maintenancemodule.extentions

import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.dalreza.framework.logmodule.Log
import com.talvino.maintenancemodule.MaintenanceMessage
import com.talvino.maintenancemodule.Message
import com.talvino.maintenancemodule.Severity

/**
 * These names must match the Firestore paths and fields exactly; the document id is the
 * application id with dots replaced by underscores, e.g. "com.example.app" becomes
 * "com_example_app".
 */
private const val collectionAndroid = "android"
private const val collectionMessage = "messages"
private const val collectionUpdate = "maintenance"
private const val documentApp = "app"
private const val fieldAllowedToRun = "isAppAllowedToRun"
private const val fieldMessageEnabled = "isMessageEnabled"
private const val fieldMessages = "messages"
private const val fieldMessagesImageUrl = "imageUrl"
private const val fieldMessagesMessage = "message"
private const val fieldMessagesTitle = "title"
private const val fieldMessagesUrl = "url"
private const val fieldOrder = "order"
private const val fieldSeverity = "severity"
private const val fieldValidFrom = "validFrom"
private const val fieldValidTill = "validTill"
private const val fieldVersionsAllowedToRun = "versionsAllowedToRun"

/**
 * Listen to maintenance messages for the application with the specified [applicationId]. Listening for real time changes and messages will be returned via the
 * [receivedMessages] callback. The return value of this function is a [ListenerRegistration] - which is used to unregister the listener
 * at a later stage.
 */
fun FirebaseFirestore.listenForAppMaintenance(
        applicationId: String,
        supportedLanguages: List<String>,
        receivedMessages: (List<MaintenanceMessage>) -> Unit = {}
): ListenerRegistration {
    // Reference for where app maintenance is stored
    val query: CollectionReference = this
            .collection(collectionUpdate)
            .document(documentApp)
            .collection(collectionAndroid)
            .document(applicationId.replace(".", "_"))
            .collection(collectionMessage)

    // Prep languages you want to retrive
    val languages = supportedLanguages.map { it.toLowerCase() }

    // Start listening
    return query.addSnapshotListener(EventListener<QuerySnapshot> { querySnapshot, error ->
        if (error != null) {
            // On a listener error nothing is emitted, so callers keep their previous list rather
            // than receiving an empty one.
            Log.error("Error listening for app maintenance messages")
            return@EventListener
        }

        // Create list for received messages
        val messageList: MutableList<MaintenanceMessage> = mutableListOf<MaintenanceMessage>()

        // Without a snapshot nothing is emitted
        if (querySnapshot == null) return@EventListener

        // iterate all messages
        for (doc in querySnapshot) {
            // Loop all messages for app
            // Read from document
            val isAppAllowedToRun = doc.get(fieldAllowedToRun) as Boolean? ?: false
            // Missing or null flags default to false, so a document without isAppAllowedToRun
            // reads as blocking the app.
            val isMessageEnabled = doc.get(fieldMessageEnabled) as Boolean? ?: false
            val validFrom = doc.get(fieldValidFrom) as Timestamp?
            val validTill = doc.get(fieldValidTill) as Timestamp?
            val order = doc.get(fieldOrder) as Long? ?: 1L
            // An unknown or missing severity name makes valueOf throw, which falls back to normal
            // instead of failing the document.
            val severityName = doc.get(fieldSeverity) as String? ?: ""
            val severity = try {
                Severity.valueOf(severityName)
            } catch (e: Exception) {
                Severity.normal
            }

            // Documents without messages are skipped
            val messagesData = doc.get(fieldMessages) ?: continue

            // Create maintenance message object
            val messageObj: MaintenanceMessage

            // Read update
            try {
                // Read all messages
                val messages: HashMap<String, Message> = hashMapOf()
                // The cast is unchecked, so it always succeeds here; a field that is not a map of
                // maps fails later on access, inside the per-language try, and that drops only
                // that language.
                @Suppress("UNCHECKED_CAST")
                val messagesToRead = messagesData as HashMap<String, HashMap<String, Any?>>

                // Read messages
                for (l in languages) {
                    // A per-language try means one malformed language node is logged and skipped
                    // while the other languages still load.
                    try {
                        // Get node for language
                        val messageObjForLang = messagesToRead[l] ?: continue

                        // Read values
                        val imageUrl = messageObjForLang[fieldMessagesImageUrl] as String?
                        val message = messageObjForLang[fieldMessagesMessage] as String?
                        val title = messageObjForLang[fieldMessagesTitle] as String?
                        val url = messageObjForLang[fieldMessagesUrl] as String?

                        // Add message
                        messages[l] = Message(imageUrl, message, title, url)
                    } catch (e: Exception) {
                        Log.error("Error parsing maintenance messages for language: $l")
                    }
                }

                // Read versions allowed to run
                var versionsAllowedToRun: List<String>? = null
                // Versions are read from the raw data map rather than doc.get, so a missing or
                // non-list field leaves versionsAllowedToRun null, which differs from an empty
                // list.
                val data = doc.data
                if (data != null) {
                    // A value that is not a List throws ClassCastException here, which discards
                    // the whole document through the outer catch.
                    val readList = data[fieldVersionsAllowedToRun] as List<*>?
                    if (readList != null) {
                        // Prep list
                        versionsAllowedToRun = mutableListOf<String>()

                        // Read values
                        readList.forEach {
                            // Non-string entries are dropped silently, so a list of only numbers
                            // yields an empty list, not null.
                            if (it is String)
                                versionsAllowedToRun.add(it)
                        }
                    } else {
                        Log.error("Error listening for app update: Could not read value '$fieldVersionsAllowedToRun'.")
                    }
                } else {
                    Log.error("Error listening for app update: Could not read value '$fieldVersionsAllowedToRun'.")
                }

                // Create obj
                messageObj = MaintenanceMessage(isAppAllowedToRun, isMessageEnabled, validFrom, validTill, messages, versionsAllowedToRun, order, severity)

            } catch (e: Exception) {
                // Any failure building one document skips only that document; the rest of the
                // snapshot is still emitted.
                Log.error("Error parsing maintenance object")
                continue
            }

            // Add to list
            messageList.add(messageObj)
        }

        // Emit update
        receivedMessages(messageList)
    })
}

// Stand-in for the Intercom messenger (io.intercom.android:intercom-sdk is not served here): there
// is no Intercom workspace to talk to, so the client keeps the state the app reads and sets: the
// credentials, the logged-in user, the launcher padding and in-app message visibility, the unread
// conversation count (with its listeners) and whether the messenger is shown. A received message
// raises the count and leaves a push to handle; opening the messenger reads every conversation.
package io.intercom.android.sdk

import android.app.Application
import android.os.Handler
import android.os.Looper

class Intercom private constructor(val application: Application, val apiKey: String, val appId: String) {
    enum class Visibility { GONE, VISIBLE }

    var bottomPadding = 0
        private set
    var inAppMessageVisibility = Visibility.VISIBLE
        private set
    var unreadConversationCount = 0
        private set
    var isMessengerShown = false
        private set
    var isLoggedOut = false
        private set
    var userId: String? = null
        private set
    /** Events logged for the user, by name, with their data. */
    val loggedEvents = mutableListOf<Pair<String, Map<String, *>?>>()
    private var pendingPush = false
    private val countListeners = linkedSetOf<UnreadConversationCountListener>()

    /**
     * Only stores the padding, while the real SDK also moves the launcher and in-app messages up
     * by it.
     */
    fun setBottomPadding(padding: Int) {
        bottomPadding = padding
    }

    fun setInAppMessageVisibility(visibility: Visibility) {
        inAppMessageVisibility = visibility
    }

    fun registerIdentifiedUser(registration: Registration) {
        // Only the user id is kept. The email is ignored and nothing is sent, while the real SDK
        // registers the user with the Intercom workspace.
        userId = registration.userId
        isLoggedOut = false
    }

    fun logEvent(eventName: String, metaData: Map<String, *>? = null) {
        // Kept in this list only, while the real SDK sends the event to the workspace.
        loggedEvents.add(eventName to metaData)
    }

    /** A message arrived for the user: one more unread conversation, and a push to handle. */
    fun onMessageReceived() {
        pendingPush = true
        setUnreadCount(unreadConversationCount + 1)
    }

    /** Opens the messenger when a push is waiting, as tapping the Intercom notification would. */
    fun handlePushMessage() {
        if (pendingPush) displayMessenger()
    }

    fun displayMessenger() {
        isMessengerShown = true
        pendingPush = false
        setUnreadCount(0)
    }

    fun addUnreadConversationCountListener(listener: UnreadConversationCountListener) {
        countListeners.add(listener)
    }

    fun removeUnreadConversationCountListener(listener: UnreadConversationCountListener) {
        countListeners.remove(listener)
    }

    fun logout() {
        userId = null
        isLoggedOut = true
        isMessengerShown = false
        pendingPush = false
        loggedEvents.clear()
        setUnreadCount(0)
    }

    private fun setUnreadCount(count: Int) {
        if (count == unreadConversationCount) return
        unreadConversationCount = count
        countListeners.toList().forEach { Handler(Looper.getMainLooper()).post { it.onCountUpdate(count) } }
    }

    companion object {
        private var client: Intercom? = null

        @JvmStatic
        fun initialize(application: Application, apiKey: String, appId: String) {
            client = Intercom(application, apiKey, appId)
        }

        @JvmStatic
        fun client(): Intercom = client
            ?: throw IllegalStateException("Please call Intercom.initialize() before requesting the client.")
    }
}

fun interface UnreadConversationCountListener {
    fun onCountUpdate(unreadCount: Int)
}

/** Who the user is, for registerIdentifiedUser. */
class Registration private constructor() {
    var userId: String? = null
        private set
    var email: String? = null
        private set

    fun withUserId(userId: String) = apply { this.userId = userId }
    fun withEmail(email: String) = apply { this.email = email }

    companion object {
        @JvmStatic
        fun create() = Registration()
    }
}

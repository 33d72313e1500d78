/*
 * Keeps the Intercom unread count readable everywhere but settable only here. Each trigger posts
 * whether there are unread conversations and then refreshes the session badge.
 */
package be.garmevik.collectandgo.model.events

import be.garmevik.collectandgo.session
import com.talvino.framework.busmodule.Bus
import io.intercom.android.sdk.Intercom

/** Keeps the Intercom unread count and spreads it over the Bus. */
object HandleIntercomEvent {
    /**
     * Stays 0 until the first trigger.
     */
    var unReadMessages = 0
        private set

    /** Reads the unread count, posts it and refreshes the profile badge. */
    fun triggerListerenerMessages() {
        unReadMessages = Intercom.client().unreadConversationCount
        Bus.post(InterComMessageUpdateEvent(unReadMessages > 0))
        session.postBadgeAmount()
    }
}

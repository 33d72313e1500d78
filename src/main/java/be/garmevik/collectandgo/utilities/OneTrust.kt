/*
 * Asks the OneTrust SDK for consent per group id, counting a group as given only when its status
 * is 1, and a null context as no consent. The two getters ask about one group each, while
 * saveConsentSession asks about all five and stores the names of the given ones on
 * SessionAnalytics.
 */
package be.garmevik.collectandgo.utilities

import android.content.Context
import com.onetrust.otpublisherssdk.OTPublishersSDK

/**
 * Reads the user's cookie consent from the OneTrust SDK.
 */
object OneTrust {

    private const val PERFORMANCE = "C0002"
    private const val TARGETING = "C0004"

    /** The consent groups with the names analytics reports them by. */
    private val groups = listOf(
        "C0001" to "strictly necessary",
        PERFORMANCE to "performance",
        "C0003" to "functional",
        TARGETING to "targeting",
        "C0005" to "social media"
    )

    /**
     * A new SDK object is built on every query, so each call reads the status as it is stored at
     * that moment.
     */
    private fun isGiven(context: Context?, groupId: String) =
        context != null && OTPublishersSDK(context).getConsentStatusForGroupId(groupId) == 1

    /** Consent for performance measurement. */
    fun getPerformConsent(context: Context?) = isGiven(context, PERFORMANCE)

    /** Consent for targeting (analytics and advertising). */
    fun getTargetConsent(context: Context?) = isGiven(context, TARGETING)

    /** Keeps the names of the given consents for the analytics variables. */
    fun saveConsentSession(context: Context) {
        // Names keep the order of groups, e.g. only performance and targeting given gives
        // ["performance", "targeting"]; each call replaces the earlier list.
        SessionAnalytics.consentGiven = groups.map { (id, name) -> ConsentAnalytics(name, isGiven(context, id)) }
            .filter { it.isOn }
            .map { it.nameConsent }
    }
}

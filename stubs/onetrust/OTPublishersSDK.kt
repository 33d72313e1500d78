// Stand-in for the OneTrust consent SDK (com.onetrust.cmp:native-sdk is not served here): there is
// no OneTrust CDN, so the consent groups are the standard cookie categories (C0001 strictly
// necessary, always on; C0002 performance; C0003 functional; C0004 targeting) and the user's choice
// is kept in the context's SharedPreferences. The preference center is a small activity listing the
// optional groups; the manifest must declare OTPreferenceCenterActivity.
package com.onetrust.otpublisherssdk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

class OTPublishersSDK(context: Context) {
    private val context = context.applicationContext ?: context
    private val prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun initializeOneTrustPublishersSDK(storageLocation: String, domainIdentifier: String) {
        prefs.edit().putString(KEY_LOCATION, storageLocation).putString(KEY_DOMAIN, domainIdentifier).apply()
    }

    /** Completes on the main thread with status 1 once the SDK was initialized, else 0. */
    fun downloadOneTrustData(listener: OneTrustDataDownloadListener) {
        val status = if (prefs.contains(KEY_DOMAIN)) 1 else 0
        Handler(Looper.getMainLooper()).post { listener.onDownloadComplete(DownloadCompleteStatus(status)) }
    }

    /** 1 while the user has not made a consent choice yet, else 0. */
    fun shouldShowBanner(): Int = if (prefs.getBoolean(KEY_CHOICE_MADE, false)) 0 else 1

    fun loadPreferenceCenter(fromBanner: Boolean): Intent =
        Intent(context, OTPreferenceCenterActivity::class.java).putExtra(OTPreferenceCenterActivity.EXTRA_FROM_BANNER, fromBanner)

    /** 1 consent given, 0 refused, -1 no choice made yet (or an unknown group). */
    fun getConsentStatusForGroupId(groupId: String): Int = when {
        groupId == STRICTLY_NECESSARY -> 1
        groupId !in OPTIONAL_GROUPS || !prefs.getBoolean(KEY_CHOICE_MADE, false) -> -1
        prefs.getBoolean(groupId, false) -> 1
        else -> 0
    }

    /** Records the user's choice for every optional group at once. */
    fun saveConsent(consents: Map<String, Boolean>) {
        val editor = prefs.edit().putBoolean(KEY_CHOICE_MADE, true)
        OPTIONAL_GROUPS.forEach { editor.putBoolean(it, consents[it] == true) }
        editor.apply()
    }

    interface OneTrustDataDownloadListener {
        fun onDownloadComplete(status: DownloadCompleteStatus)
    }

    companion object {
        const val STRICTLY_NECESSARY = "C0001"
        const val PERFORMANCE = "C0002"
        const val FUNCTIONAL = "C0003"
        const val TARGETING = "C0004"
        internal val OPTIONAL_GROUPS = listOf(PERFORMANCE, FUNCTIONAL, TARGETING)
        private const val PREFS = "OTT_DEFAULT_USER"
        private const val KEY_LOCATION = "storage_location"
        private const val KEY_DOMAIN = "domain_identifier"
        private const val KEY_CHOICE_MADE = "choice_made"
    }
}

class DownloadCompleteStatus(val status: Int)

/** Lists the optional groups with their current consent; Save stores them and ends with RESULT_OK. */
class OTPreferenceCenterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = OTPublishersSDK(this)
        val groups = OTPublishersSDK.OPTIONAL_GROUPS
        val checked = BooleanArray(groups.size) { sdk.getConsentStatusForGroupId(groups[it]) == 1 }
        AlertDialog.Builder(this)
            .setMultiChoiceItems(arrayOf("Performance", "Functional", "Targeting"), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                sdk.saveConsent(groups.indices.associate { groups[it] to checked[it] })
                setResult(RESULT_OK)
                finish()
            }
            .setOnCancelListener { finish() }
            .show()
    }

    internal companion object {
        const val EXTRA_FROM_BANNER = "from_banner"
    }
}

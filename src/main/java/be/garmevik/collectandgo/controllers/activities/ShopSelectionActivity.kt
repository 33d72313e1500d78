/*
 * Lets the user choose the app language (Dutch or French) and one of two shops, then sends them to
 * the home screen or to login. On load it tracks the screen once, logs a cookie-consent
 * interaction, opens the consent preference center and clears cached preferences. If the launching
 * intent carries an error, it flushes tokens and shows a helpdesk alert. Picking a shop sets it on
 * the server when the session is authenticated and opens the home screen. Otherwise, or on any
 * exception, it opens login with the shop code. Consent is saved on every resume, and the Facebook
 * SDK starts only with targeting consent.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.DialogInterface
import android.content.Intent
import android.widget.Button

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.FR
import be.garmevik.collectandgo.extensions.NL
import be.garmevik.collectandgo.extensions.contactHelpdeskAlert
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.exceptions.UnAuthenticatedException
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.OneTrust
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.ShopController
import be.garmevik.toolkit.util.IntegrationUtility
import be.garmevik.toolkit.util.TokenHelper

import com.facebook.FacebookSdk
import com.onetrust.otpublisherssdk.OTPublishersSDK
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.utility.LanguageUtility

import io.intercom.android.sdk.Intercom

import kotlinx.android.synthetic.main.activity_shop_selection.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.sdk25.coroutines.onClick

class ShopSelectionActivity : CogoUpdateAwareActivity() {
    /**
     * Kept so onDestroy can dismiss the helpdesk alert before the window goes away.
     */
    var dialog: DialogInterface? = null
    override val layout: Int?
        get() = R.layout.activity_shop_selection

    /**
     * Cleared inside loadView after the first tracking, so a later loadView call does not track
     * the screen again.
     */
    override var screen: Screen? = Screen.SHOP_SELECTION


    override fun loadListeners() {
        // The start segment maps to NL and the end segment to FR. The same code goes to both the
        // app language and the toolkit integration so they stay in step.
        csb_language_selection.onSegmentClicked { isStart, _ ->

            // Save the new language in the app and in the toolkit integration
            LanguageUtility.setAppLanguage(if (isStart) NL else FR)
            IntegrationUtility.getInstance()
                    .putLanguage(this@ShopSelectionActivity, if (isStart) NL else FR)

            true
        }

        btn_garmevik.onClick { setShop(Shop.Garmevik) }
        btn_bio_planet.onClick { setShop(Shop.BioPlanet) }


    }

    override fun loadView() {
        window.enterTransition = null

        screen?.run {
            CogoAnalytics.trackScreen(this, this@ShopSelectionActivity)
            // Re-adds the most recent entry, then drops the oldest once there are more than two.
            // For example, [A, B] becomes [A, B, B] and then [B, B].
            SessionAnalytics.lastPage.lastOrNull()?.run { SessionAnalytics.lastPage.add(this) }
            if (SessionAnalytics.lastPage.size > 2) {
                SessionAnalytics.lastPage.removeAt(0)
            }

            screen = null
        }

        // A banner result of 1 means consent is not yet given, so the event goes through the
        // no-consent tracking path.
        if (OTPublishersSDK(this).shouldShowBanner() == 1) {
            SessionAnalytics.analyticsInterActionName = Interaction.COOKIE_CONSENT.interactionName
            CogoAnalytics.trackEventWithoutConsent(Event.INTERACTION_NO_USER)
        }

        // Skipped under tests. The preference center opens with request code 1.
        if (!Environment.isRunningTest) {
            startActivityForResult(OTPublishersSDK(this).loadPreferenceCenter(false), 1)
        }
        // Syncs the segment control with the current language so the Dutch segment shows as
        // selected only when the language is NL.
        csb_language_selection.firstSegmentSelected = LanguageUtility.language == NL


        // The error text must be a String extra, or the non-null assertion throws. A blank message
        // is replaced before it reaches the alert.
        if (intent.hasExtra("showError")) {
            TokenHelper.getInstance().flush(CogoApplication.instance)
            dialog = this.contactHelpdeskAlert(intent.getStringExtra(SHOWERROR)!!.ifBlank { "" }).show()
        }
        // Runs on every loadView, including when no error was passed.
        prefs.clearAllCache()
    }

    override fun localize() {
        localizeAccessibility()
        csb_language_selection.textStart = R.string.language_dutch.getString()

        csb_language_selection.textEnd = R.string.language_french.getString()

        tv_choose_shop.text = R.string.label_pick_assortment.getString()
    }

    override fun onResume() {
        super.onResume()
        OneTrust.saveConsentSession(this)

        if (RemoteConfigSession.helpDeskIntercomEnabled) {
            Intercom.client().handlePushMessage()
        }
        if (OneTrust.getTargetConsent(this)) {
            initializeFbManually()
        }
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun localizeAccessibility() {
        csb_language_selection.findViewById<Button>(R.id.cl_start).contentDescription = R.string.accessibility_language_switch_to_dutch.getString()
        csb_language_selection.findViewById<Button>(R.id.cl_end).contentDescription = R.string.accessibility_language_switch_to_french.getString()
        btn_garmevik.contentDescription = R.string.accessibility_shop_switch_to_garmevik.getString()
        btn_bio_planet.contentDescription = R.string.accessibility_shop_switch_to_bioplanet.getString()
        pcv_splash_logo.contentDescription = R.string.app_name.getString()
    }

    private fun setShop(shop: Shop) {
        // Runs on the main thread so the activity can be started straight from the coroutine. Any
        // failure, including the thrown UnAuthenticatedException, falls through to the login
        // route. That route passes the chosen shop code as "shopname", and finish() runs on both
        // paths.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                if (session.isAuthenticated) {
                    ShopController.setShop(shop.code)
                    startActivity(Intent(this@ShopSelectionActivity, HomeActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    })
                } else throw UnAuthenticatedException("session is Unauthenticated")
            } catch (e: Exception) {
                e.logException()
                startActivity(Intent(this@ShopSelectionActivity, LoginActivity::class.java).apply {
                    putExtra("shopname", shop.code)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                })
            }
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code recreates the activity. Results for other codes, such as 1 for
        // the preference center, are ignored here.
        if (requestCode == MAINTENACE_REQUEST_CODE) {
            recreate()
        }
    }

    /**
     * Called on each resume while targeting consent holds, so the SDK may be initialized more than
     * once.
     */
    private fun initializeFbManually(){
        FacebookSdk.setApplicationId("FACEBOOK_APP_ID")
        FacebookSdk.fullyInitialize()
    }


    companion object {
        /**
         * Same key that loadView checks with hasExtra, so callers should use this constant to pass
         * the error message.
         */
        const val SHOWERROR = "showError"
    }
}

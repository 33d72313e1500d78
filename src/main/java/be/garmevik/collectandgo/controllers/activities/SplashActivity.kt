/*
 * Starts the app by initialising the OneTrust publishers SDK and downloading its data, then opens
 * SplashLoadingActivity from the download callback, so the next screen waits until that download
 * reports back. The firstTimeLoaded flag, set in onCreate and cleared in the callback, limits the
 * status-1 path to a single launch. onResume hides Intercom in-app messages when remote config
 * enables the help desk, and finish adds a fade transition.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import be.garmevik.collectandgo.model.RemoteConfigSession

import com.onetrust.otpublisherssdk.DownloadCompleteStatus
import com.onetrust.otpublisherssdk.OTPublishersSDK

import io.intercom.android.sdk.Intercom

class SplashActivity : AppCompatActivity() {

    /**
     * Set true on each onCreate and cleared after the first status-1 callback, so a repeated
     * status-1 callback does not start SplashLoadingActivity again.
     */
    var firstTimeLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firstTimeLoaded = true

        val otPublisherSDK = OTPublishersSDK(this)
        otPublisherSDK.initializeOneTrustPublishersSDK(
            "https://cdn.cookielaw.org/scripttemplates/otSDKStub.js",
            "YOUR_ONETRUST_APP_ID"
        )
        otPublisherSDK.downloadOneTrustData(object :
            OTPublishersSDK.OneTrustDataDownloadListener {
            override fun onDownloadComplete(status: DownloadCompleteStatus) {
                if (firstTimeLoaded && status.status == 1) {
                    firstTimeLoaded = false
                    val intent = Intent(this@SplashActivity, SplashLoadingActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP reuses an existing SplashLoadingActivity instance
                    // in the task instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent, null)
                }
                // Any status other than 1 also opens SplashLoadingActivity, without checking or
                // clearing firstTimeLoaded, so each such callback starts it again.
                if (status.status != 1) {
                    val intent = Intent(this@SplashActivity, SplashLoadingActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent, null)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the visibility is reapplied whenever the splash returns to
        // the foreground.
        if(RemoteConfigSession.helpDeskIntercomEnabled) {
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE)
        }
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so that closing this screen uses fade animations instead of
        // the default.
        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }
}

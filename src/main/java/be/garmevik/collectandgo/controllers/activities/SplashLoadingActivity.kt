/*
 * Runs the splash screen's start-up sequence. It fetches remote config, then logs in with up to
 * three attempts and loads profile extras, defaults and basket context while moving a progress bar
 * and its label. It then checks live stock and home-delivery regions before handing over to
 * onboarding. Each kind of failure leads somewhere else: the retry panel, a mealbox alert, or shop
 * selection with an error name. The loginExecuting flag blocks a second login from starting and
 * switches the retry panel, and a 3-second timer switches the label to detailed steps when a step
 * stalls.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.firebaseRemoteConfig
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.dto.WCSDefaults
import be.garmevik.collectandgo.model.exceptions.CogoApiOfflineException
import be.garmevik.collectandgo.model.exceptions.MealboxesNotInStockException
import be.garmevik.collectandgo.model.exceptions.UnAuthenticatedException
import be.garmevik.collectandgo.utilities.AppErrorHelper
import be.garmevik.collectandgo.utilities.getXtraInfo
import be.garmevik.collectandgo.views.PaintCodeButtonView
import be.garmevik.collectandgo.views.PaintCodeView
import be.garmevik.collectandgo.webservices.AuthenticationController
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.webservices.HomeDeliveryController
import be.garmevik.toolkit.util.TokenHelper

import com.adobe.mobile.Config
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.tasks.OnCompleteListener
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.dalreza.framework.logmodule.NonFatalException
import com.dalreza.framework.utility.LanguageUtility
import com.dalreza.framework.utility.NetworkUtility

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.sdk25.coroutines.onClick

class SplashLoadingActivity : CogoActivity() {

    /**
     * Set to true by resumeLogin before login starts. In the code shown, only the
     * CogoApiOfflineException branch sets it back to false, which puts the retry panel back.
     */
    private var loginExecuting = false

    /**
     * Last progress step passed to setProgressValue. It is written on the caller's thread so the
     * timer task can compare it against 90.
     */
    private var progressValue = 0

    /**
     * Selects the detailed step labels in setProgressValue. Only the timer task sets it, and
     * nothing here sets it back to false, so after one stall the detailed labels stay for the rest
     * of the sequence.
     */
    var webServiceDelay = false

    /**
     * At most one pending one-shot timer. Every progress update cancels and replaces it, and login
     * cancels it after reaching 90.
     */
    var timer: Timer? = null

    override val layout: Int?
        get() = R.layout.activity_splash_loading

    override val screen: Screen.SPLASH
        get() = Screen.SPLASH

    override val finishEnterAnim: Int?
        get() = R.anim.fade_in

    override val finishExitAnim: Int?
        get() = R.anim.fade_out

    /**
     * Pairs the splash animation and the logo with the shared names "cogo_icon" and "cogo_text"
     * for the transition into shop selection. It is lazy so the views are looked up only after the
     * layout exists, and only the UnAuthenticatedException branch reads it.
     */
    private val options: Bundle? by lazy {
        ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(findViewById<View>(R.id.lav_splash_animation), "cogo_icon"),
                Pair.create(findViewById<View>(R.id.pcv_splash_logo), "cogo_text")).toBundle()
    }

    override fun loadListeners() {
        // A retry goes straight to resumeLogin and does not fetch remote config again; the
        // loginExecuting guard ignores taps while a login runs.
        findViewById<PaintCodeButtonView>(R.id.pcbv_retry).onClick {
            resumeLogin()
        }
    }

    override fun loadView() {
        Config.setContext(applicationContext)

        // Because `?:` binds tighter than `==`, start runs only when the session message list is
        // null or empty. With pending messages nothing starts here, and onActivityResult calls
        // start later.
        if (session.message?.size ?: 0 == 0) {
            start()
        }
    }

    override fun localize() {
        localizeAccessibility()
        findViewById<PaintCodeButtonView>(R.id.pcbv_retry).setText(R.string.label_splash_try_again.getString())
        // The string holds the title and the message separated by "||BREAK||". The title takes the
        // first part and the message the last, so a string without the marker fills both views
        // with the same text.
        findViewById<TextView>(R.id.tv_retry_title).text = R.string.label_splash_no_network_connection.getString().split("||BREAK||").first()
        findViewById<TextView>(R.id.tv_retry_message).text = R.string.label_splash_no_network_connection.getString().split("||BREAK||").last()
    }

    override fun onResume() {
        super.onResume()
        window.exitTransition = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The maintenance screen was left with Continue: the start held back for it runs now.
        if (requestCode == MAINTENACE_REQUEST_CODE) start()
    }

    private fun localizeAccessibility() {
        findViewById<LottieAnimationView>(R.id.lav_splash_animation)
                .contentDescription = R.string.accessibility_splash_loading.getString()
        findViewById<PaintCodeView>(R.id.pcv_splash_logo)
                .contentDescription = R.string.accessibility_splash_loading.getString()
        findViewById<PaintCodeButtonView>(R.id.pcbv_retry)
                .contentDescription = R.string.accessibility_splash_try_again.getString()
    }

    /**
     * Hides the progress text and bar until a login succeeds. Remote config is fetched with a
     * 3600-second cache expiry, and login resumes whether or not the fetch succeeded; only a
     * successful fetch is activated.
     */
    private fun start() {
        LanguageUtility.forceLanguage()
        findViewById<TextView>(R.id.tv_progress).show(false)
        findViewById<ProgressBar>(R.id.pb_progress).show(false)
        firebaseRemoteConfig.fetch(3600L).addOnCompleteListener(OnCompleteListener<Void> { task ->
            if (task.isSuccessful) {
                firebaseRemoteConfig.activate()
            }
            resumeLogin()
        })
    }

    private fun resumeLogin() {
        // Stops a second login from starting while one runs, whether from a retry tap or from a
        // late config callback.
        if (loginExecuting) return
        // With no connection the user is sent to shop selection with the no-internet error name.
        // If currentCogoActivity is null nothing happens, and loginExecuting stays false, so the
        // retry button still works.
        if (!NetworkUtility.isInternetAvailable()) {
            currentCogoActivity?.let {
                val intent = Intent(it, ShopSelectionActivity::class.java)
                intent.putExtra("showError", AppErrorHelper.noInternetConnection.errorName)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                it.startActivity(intent)
                it.finish()
            }
            return
        }
        setLoginExecuting(true)
        // Stores any deep link from the launching intent before login, so later screens can read
        // it.
        intent.data?.let(::setDeepLinkObject)
        login()
    }

    private fun login() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // If the session has already started, only the extra info is refreshed; the login
                // and the basket loading are skipped.
                if (session.applicationStarted) {
                    getXtraInfo(this@SplashLoadingActivity)
                } else {
                    var loginRetry = 0
                    var canStart = true
                    var loginSuccess = false
                    var sessionError: Throwable
                    // Each failed attempt waits 5 seconds. For example, failures at tries 0 and 1
                    // each wait 5 s; a failure at try 2 marks the session notAuthenticated and
                    // rethrows, after about 10 s of waiting in total.
                    while (loginRetry < 3 && !loginSuccess) {
                        if (canStart) {
                            try {
                                AuthenticationController.login()
                                loginSuccess = true
                                SessionError.currentError = null
                                // The progress views appear only once a login has succeeded.
                                findViewById<TextView>(R.id.tv_progress).show()
                                findViewById<ProgressBar>(R.id.pb_progress).show()
                            } catch (t: Throwable) {
                                if (loginRetry == 2) {
                                    sessionError = t
                                    SessionError.currentError = AppErrorHelper.notAuthenticated
                                    throw sessionError
                                }
                                delay(5000L)
                                loginRetry++
                            }
                        }
                    }
                    setProgressValue(10)
                    getXtraInfo(this@SplashLoadingActivity)
                    setProgressValue(20)
                    WCSDefaults.validate()
                    session.applicationStarted = true
                    SessionError.currentError = null
                    setProgressValue(30)
                    // Steps 40 to 80 of the progress labels: the basket context, its pickup point,
                    // the lists and the order history, so the home screen opens on a known basket.
                    BasketControllerSync.loadBasketContextData(true,
                        progressXComReg = { setProgressValue(40) }, progressBasket = { setProgressValue(50) },
                        progressFetchHOP = { setProgressValue(60) }, progressLists = { setProgressValue(70) },
                        progressOrderHistory = { setProgressValue(80) })
                }
                // A failed live stock check records the liveStockCheck error, so its name reaches
                // shop selection through the catch below.
                try {
                    BasketControllerSync.isLiveStockCheckSync()
                } catch (t: Throwable) {
                    SessionError.currentError = AppErrorHelper.liveStockCheck
                    throw t
                }
                try {
                    HomeDeliveryController.validateHomeDeliveryRegions()
                } catch (t: Throwable) {
                    // region validation failures are ignored
                }
                // At 90 the timer task no longer sets webServiceDelay, because it only acts when
                // progressValue is below 90.
                SessionError.currentError = null
                setProgressValue(90)
                timer?.cancel()
                AuthenticationController.onBoardingScreen(this@SplashLoadingActivity)
            } catch (t: Exception) {
                t.logException()
                // An empty name is used when no step recorded a SessionError before the failure.
                val errorName = SessionError.currentError?.errorName ?: ""
                // Routes the failure by exception type. Only UnAuthenticatedException and the
                // fallback branch flush stored tokens; NonFatalException keeps them.
                when (t) {
                    is MealboxesNotInStockException -> {
                        this@SplashLoadingActivity.showAlertMealbox(t.mealboxes)
                    }
                    is CogoApiOfflineException -> {
                        // The retry panel comes back and the user restarts the login with the
                        // button. No navigation happens.
                        setLoginExecuting(false)
                    }
                    is UnAuthenticatedException -> {
                        // Tokens the login could not renew are dropped, so shop selection leads
                        // to the login screen.
                        TokenHelper.getInstance().flush(CogoApplication.getInstance())
                        // Reading the lazy property here builds the transition bundle from the
                        // splash views, which still exist on this screen.
                        val options = options
                        val intent = Intent(this@SplashLoadingActivity, ShopSelectionActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(intent, options)
                        finish()
                    }
                    is NonFatalException -> {
                        currentCogoActivity?.let {
                            val intent = Intent(it, ShopSelectionActivity::class.java)
                            // Passes the recorded error name so shop selection can show that
                            // error; the tokens are kept.
                            intent.putExtra("showError", errorName)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            it.startActivity(intent)
                            it.finish()
                        }
                    }
                    else -> {
                        // Unknown failures drop the tokens and open shop selection with whatever
                        // error name was recorded, possibly empty.
                        TokenHelper.getInstance().flush(CogoApplication.getInstance())
                        currentCogoActivity?.let {
                            val intent = Intent(it, ShopSelectionActivity::class.java)
                            intent.putExtra("showError", errorName)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            it.startActivity(intent)
                            it.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * The four retry-panel views follow the flag together, so the panel is hidden while a login
     * runs and shown again when the flag clears.
     */
    private fun setLoginExecuting(value: Boolean) {
        loginExecuting = value
        findViewById<PaintCodeView>(R.id.pcv_retry_logo).hide(loginExecuting)
        findViewById<TextView>(R.id.tv_retry_title).hide(loginExecuting)
        findViewById<TextView>(R.id.tv_retry_message).hide(loginExecuting)
        findViewById<PaintCodeButtonView>(R.id.pcbv_retry).hide(loginExecuting)
    }

    /**
     * Stores the value right away, then updates the bar and label on the main thread. For example,
     * 40 shows the fetch-basket text in detailed mode but the basket key text otherwise, while 80
     * and 90 fall to the else labels.
     */
    private fun setProgressValue(value: Int) {
        progressValue = value
        GlobalScope.launch(Dispatchers.Main) {
            timer?.cancel()
            findViewById<ProgressBar>(R.id.pb_progress)
                    .progress = value
            if (webServiceDelay) {
                findViewById<TextView>(R.id.tv_progress).text = when (value) {
                    0 -> R.string.label_init_step_login.getString()
                    10 -> R.string.label_init_step_get_xtra_user.getString()
                    20 -> R.string.label_init_step_defaults.getString()
                    30 -> R.string.label_init_step_xcomreg.getString()
                    40 -> R.string.label_init_step_fetch_basket.getString()
                    50 -> R.string.label_init_step_fetch_hop.getString()
                    60 -> R.string.label_init_step_lists.getString()
                    70 -> R.string.label_init_step_order_history.getString()
                    else -> R.string.label_init_step_free_service_cost_actions.getString()
                }
            } else {
                findViewById<TextView>(R.id.tv_progress).text = when (value) {
                    0, 10 -> R.string.label_init_key_step_login.getString()
                    20 -> R.string.label_init_key_step_profile.getString()
                    30, 40, 50 -> R.string.label_init_key_step_basket.getString()
                    else -> R.string.label_init_key_step_layout.getString()
                }
            }
            // Each step restarts the 3-second window, so only a single step that runs longer than
            // 3 s counts as a stall.
            startTimer()
        }
    }

    /**
     * Cancels any pending timer, which also ends its thread, and then schedules one new task to
     * fire once after 3000 ms.
     */
    private fun startTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        if (timer == null) {
            timer = Timer("AMOUNT_TIMER")
            timer?.schedule(createTimerTask(),3000)
        }
    }

    /**
     * Runs on the timer's thread and hands the check to the UI thread. If progress is still below
     * 90 after 3 s, detailed labels start with the next progress update; the label already on
     * screen is not redrawn.
     */
    private fun createTimerTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                try {
                    runOnUiThread {
                        if (progressValue < 90) {
                            webServiceDelay = true
                        }
                    }
                    // Clears the field from the timer's thread, so the next startTimer only has to
                    // create a fresh Timer.
                    timer = null
                } catch (e: Exception) {
                }
            }
        }
    }

}

/*
 * Runs the login screen: it shows the LoginFragment, and when onLoginComplete is called it runs a
 * start-up sequence in the background before the onboarding screen. That sequence fetches Xtra
 * info, renews the backend token with retries, validates defaults, sets the shop, loads basket
 * data, checks live stock and validates home delivery regions. Each step writes progressValue,
 * whose setter updates the progress bar and label on the main thread and restarts a three-second
 * timer. If that timer fires while progress is below 90, webServiceDelay switches to detailed
 * per-step labels. SessionError.currentError is cleared after steps that succeed and set by
 * failing ones, so a failure logs out and returns to ShopSelectionActivity with that error's name.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.XtraException
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.dto.WCSDefaults
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.exceptions.MealboxesNotInStockException
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.test.CogoIdlingResource
import be.garmevik.collectandgo.extensions.handle
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.AppErrorHelper
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.getXtraInfo
import be.garmevik.collectandgo.webservices.AuthenticationController
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.webservices.HomeDeliveryController
import be.garmevik.collectandgo.webservices.ShopController
import be.garmevik.toolkit.LoginFragment
import be.garmevik.toolkit.util.IntegrationUtility
import be.garmevik.toolkit.util.XtraError

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.dalreza.framework.logmodule.NonFatalException
import com.dalreza.framework.utility.LanguageUtility

import java.util.Timer

import kotlin.concurrent.timerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives login results from the fragment through onLoginComplete and onError.
 */
class LoginActivity : CogoToolbarActivity(), IntegrationUtility.LoginResultListener {

    /**
     * Watchdog for slow loading: replaced by startTimer on every progress update and cleared by
     * its own task once it fires.
     */
    var timer: Timer? = null
    /**
     * Start-up step marker, also read by the catch in onLoginComplete to pick the error. It can be
     * assigned from the IO coroutine because the view work is launched on Dispatchers.Main.
     */
    var progressValue = 0
        set(value) {
            field = value
            //update progressbar on main thread
            GlobalScope.launch(Dispatchers.Main) {
                // Stops the pending watchdog so the three seconds count from this update only.
                timer?.cancel()

                val pbProgress = findViewById<ProgressBar>(R.id.pb_progress)
                pbProgress.progress = value

                //display text
                if (webServiceDelay) {
                    val tvProgress = findViewById<TextView>(R.id.tv_progress)
                    tvProgress.text =
                        when (value) {
                            0 -> R.string.label_init_step_login.getString()
                            10 -> R.string.label_init_step_get_xtra_user.getString()
                            20 -> R.string.label_init_step_defaults.getString()
                            30 -> R.string.label_init_step_set_shop.getString()
                            40 -> R.string.label_init_step_xcomreg.getString()
                            50 -> R.string.label_init_step_fetch_basket.getString()
                            60 -> R.string.label_init_step_fetch_hop.getString()
                            70 -> R.string.label_init_step_lists.getString()
                            80 -> R.string.label_init_step_order_history.getString()
                            else -> R.string.label_init_step_free_service_cost_actions.getString()
                        }
                } else {
                    // Coarser labels while loading is quick: for example 40 shows the basket text
                    // and 70 the layout text.
                    val tvProgress = findViewById<TextView>(R.id.tv_progress)
                    tvProgress.text =
                        when (value) {
                            0, 10 -> R.string.label_init_key_step_login.getString()
                            20 -> R.string.label_init_key_step_profile.getString()
                            30, 40, 50 -> R.string.label_init_key_step_basket.getString()
                            else -> R.string.label_init_key_step_layout.getString()
                        }

                }
                // Re-arms the watchdog: if no later update arrives within 3 seconds while progress
                // is below 90, the following updates use the detailed labels.
                startTimer()

            }
        }
    /**
     * Set only by the timer task, and nothing here resets it, so once true it stays true for this
     * activity.
     */
    var webServiceDelay = false

    override val toolbar: Toolbar?
        get() = findViewById(R.id.toolbar_login)

    override val screen: Nothing? = null

    override val layout = R.layout.activity_login

    override val startEnterAnim: Int?
        get() = R.anim.slide_in_right

    override val startExitAnim: Int?
        get() = R.anim.slide_out_left

    override val finishEnterAnim: Int?
        get() = R.anim.fade_in

    override val finishExitAnim: Int?
        get() = R.anim.fade_out

    override fun localize() {
        title = R.string.label_login_title.getString()
    }

    /**
     * Records the login screen for analytics, then adds the login fragment.
     */
    override fun loadView() {
        super.loadView()
        CogoAnalytics.trackActivity(Screen.LOGIN, this)
        loadXtraLoginFragment()
    }

    override fun loadListeners() {

    }

    override fun onResume() {
        super.onResume()
        // Clears order data from an earlier session whenever this screen resumes, before a new
        // login loads fresh data.
        session.orderHistory = null
        session.lastAmendableOrder = null
    }

    private fun loadXtraLoginFragment() {
        // The fragment gets its client, type and logging settings from Environment and the current
        // app language.
        supportFragmentManager.beginTransaction().add(
            R.id.container_fragment_login,
            LoginFragment.newInstance(
                Environment.xtraClient,
                LanguageUtility.getLanguage(),
                Environment.xtraType,
                Environment.xtraLogging,
                false
            )
        ).commit()
    }

    /**
     * Hides the fragment container and shows the progress layout, then runs the start-up chain on
     * the IO dispatcher. Any exception from a step ends the chain in the outer catch.
     */
    override fun onLoginComplete() {
        findViewById<FrameLayout?>(R.id.container_fragment_login).hide()
        findViewById<ConstraintLayout?>(R.id.cl_progress).show()

        GlobalScope.launch(Dispatchers.IO)
        {

            //init process
            progressValue = 0

            try {
                //fetch xtra info
                getXtraInfo(this@LoginActivity)

                //renew the backend token, up to 3 attempts
                var retries = 0
                // token becomes true on the first successful renewal. A failure waits 5 seconds
                // and tries again, and the third failure (retries == 2) records notAuthenticated
                // and rethrows. At worst that is two 5-second waits before giving up.
                var token = false
                var start = true
                while (retries < 3 && !token) {
                    if (start) {
                        try {
                            AuthenticationController.renewTokenSuspend()
                            token = true
                            SessionError.currentError = null
                        } catch (ex: Throwable) {
                            //no, we don't have a proper backend token
                            if (retries == 2) {
                                SessionError.currentError = AppErrorHelper.notAuthenticated
                                throw ex
                            } else {
                                delay(5000)
                                retries++
                            }
                        }
                    }
                }

                progressValue = 20
                CogoAnalytics.trackEvent(Event.LOGGED_IN_EVENT)

                //defaults
                WCSDefaults.validate()
                // Defaults validated, so any error left from an earlier step is cleared.
                SessionError.currentError = null
                progressValue = 30

                try {
                    //shop
                    ShopController.setShop(intent.getStringExtra("shopname") ?: Shop.Garmevik.code) {
                        SessionError.currentError = null
                        progressValue = 40
                    }
                    // The basket context, its pickup point and the lists: the progress values 50
                    // to 80 name the step that failed.
                    BasketControllerSync.loadBasketContextData(true,
                        progressXComReg = { progressValue = 50 }, progressBasket = { progressValue = 60 },
                        progressFetchHOP = { progressValue = 70 }, progressLists = { progressValue = 80 })
                } catch (ex: Throwable) {

                    // Turns the last progress value reached into the error shown later. For
                    // example, if setShop throws before its callback, progress is still 30 and the
                    // error is invalidShop. Any other value leaves currentError as it was.
                    when (progressValue) {
                        30 -> SessionError.currentError = AppErrorHelper.invalidShop
                        40 -> SessionError.currentError = AppErrorHelper.invalidXComReg
                        50 -> SessionError.currentError = AppErrorHelper.invalidBasket
                        60 -> SessionError.currentError =
                            AppErrorHelper.invalidHandoverPointDetail
                        70 -> SessionError.currentError = AppErrorHelper.invalidList
                        80 -> SessionError.currentError =
                            AppErrorHelper.invalidHandoverPointHistoryItem
                    }

                    throw ex
                }

                // A failure here goes straight to the outer catch; no error is chosen for it here.
                BasketControllerSync.isLiveStockCheckSync()
                SessionError.currentError = null
                progressValue = 95

                // Home delivery region validation is optional: its failure doesn't stop start-up.
                try {
                    HomeDeliveryController.validateHomeDeliveryRegions()
                } catch (ignore: Throwable) {
                    //Ignored
                }
                session.applicationStarted = true

                withContext(Dispatchers.Main) {
                    // Turns the version into a key, 8.0.3 becoming 8_0_3. The first run of a
                    // version not yet in the saved list resets onboardingshowed and records the
                    // version, so later runs of that version leave the flag alone.
                    val version = "8.0.3".replace(".", "_")
                    var versions = prefs.getListStrings(
                        "version"
                    ) ?: listOf()
                    if (!versions.contains(version)) {
                        prefs.onboardingshowed = false
                        val updatedVersions = versions.toMutableList()
                        updatedVersions.add(version)
                        prefs.saveListStrings("version", updatedVersions.toList())
                    }
                    AuthenticationController.onBoardingScreen(this@LoginActivity)
                }

            } catch (ex: Exception) {
                // Error path: balances the test idling resource and logs the exception, then
                // reacts on the main thread.
                CogoIdlingResource.decrement()

                ex.logException()

                withContext(Dispatchers.Main) {
                    // Name of the error recorded by the failing step, or an empty name when none
                    // was recorded.
                    val errorName = SessionError.currentError?.errorName ?: ""


                    // A mealbox stock failure stays on this screen and shows an alert. Any other
                    // exception logs out and opens shop selection with the error name in
                    // "showError", with CLEAR_TOP and SINGLE_TOP set.
                    when (ex) {
                        is MealboxesNotInStockException -> {
                            this@LoginActivity.showAlertMealbox(ex.mealboxes)
                        }

                        is NonFatalException -> {
                            session.logout()
                            val myIntent =
                                Intent(this@LoginActivity, ShopSelectionActivity::class.java)
                            myIntent.putExtra("showError", errorName)
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            val options: Bundle? = null
                            startActivity(myIntent, options)
                            finish()
                        }

                        else -> {
                            session.logout()
                            val myIntent =
                                Intent(this@LoginActivity, ShopSelectionActivity::class.java)
                            myIntent.putExtra("showError", errorName)
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            val options: Bundle? = null
                            startActivity(myIntent, options)
                            finish()
                        }

                    }
                }
            }
        }
    }


    /**
     * Errors from the login fragment are wrapped in XtraException and passed to its handle
     * extension.
     */
    override fun onError(xtraError: XtraError) {
        XtraException(xtraError).handle()
    }

    /**
     * Leaves one scheduled timer: any earlier one is cancelled, then a new Timer thread runs the
     * task once after 3000 ms.
     */
    private fun startTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }

        if (timer == null) {
            timer = Timer("AMOUNT_TIMER")
            timer?.schedule(createTimerTask(), 3000)
        }

    }

    /**
     * Runs on the Timer thread: the progress check is posted to the UI thread, while timer is
     * cleared right here.
     */
    private fun createTimerTask() = timerTask {
        try {
            runOnUiThread {
                //mark the loading as slow when it hasn't reached 90 yet
                if (progressValue < 90) {
                    webServiceDelay = true
                }
            }

            timer = null
        } catch (e: Exception) {
        }
    }

    /**
     * Tapping the back button on this screen will relaunch the shop selection screen.
     */
    override fun onBackPressed() {
        // Same flags as the error path, but without the showError extra.
        val myIntent = Intent(this, ShopSelectionActivity::class.java)
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val options: Bundle? = null
        startActivity(myIntent, options)
        finish()
    }


}

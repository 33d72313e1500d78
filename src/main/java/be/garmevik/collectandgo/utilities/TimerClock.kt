/*
 * Counts down to a handover deadline for a non-empty cart and warns the user as it nears.
 * checkPortAort is the entry point. It calls checkDate, which uses aortDate for an amended order
 * and portDate otherwise. checkDate may show a warning at once, then replaces any running
 * CountDownTimer with a new one that ticks every second, refreshes countDownDisplay and posts
 * CurrentTime on the Bus. When the countdown ends, an expiry alert is shown. Warning flags live in
 * prefs, so a warning already shown is not repeated until resetAlertFlagsAndTimer clears them.
 */
package be.garmevik.collectandgo.utilities

import android.content.Intent
import android.os.CountDownTimer

import androidx.fragment.app.FragmentActivity

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.RefreshModel
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.ProductPage
import be.garmevik.collectandgo.model.cart.ConfirmOrderBody
import be.garmevik.collectandgo.model.events.CurrentTime
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.views.TabbarItemView
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.wcsAuthenticatedService

import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.logmodule.Log
import com.talvino.framework.busmodule.Bus

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance holds at most one running timer, because each new countdown first calls reset to
 * cancel the previous one.
 */
class TimerClock {

    /**
     * The getter always reads prefs.portFirstAlert, so the flag survives restarts and the backing
     * field is never read.
     */
    var showPortWarningLong: Boolean = false
        get() = prefs.portFirstAlert
        set(value) {
            field = value
            prefs.portFirstAlert = value
        }
    /**
     * This is the port short-warning flag. It is set together with the long flag, so a long
     * warning never follows a short one.
     */
    var showPortWarningShort: Boolean = false
        get() = prefs.portSecondAlert
        set(value) {
            field = value
            prefs.portSecondAlert = value
        }

    /**
     * Amended orders have only this one warning level and no short warning.
     */
    var showAortWarningLong: Boolean = false
        get() = prefs.aortFirstAlert
        set(value) {
            field = value
            prefs.aortFirstAlert = value
        }

    /**
     * This timer is replaced in checkDate and cancelled by reset.
     */
    private var timer: CountDownTimer? = null
    /**
     * This holds the remaining time as "m:ss", or an empty string when no countdown is running or
     * it has finished.
     */
    var countDownDisplay: String = ""

    /**
     * Converts remote-config minutes to milliseconds using Int arithmetic, for example 30 minutes
     * gives 1,800,000. Values up to 35,791 minutes fit in an Int.
     */
    val portFirstCutOffInterval: Int
        get() = RemoteConfigSession.portOne.toInt() * 60 * 1000 // Minutes converted to milliseconds
    val portSecondCutOffInterval: Int
        get() = RemoteConfigSession.portTwo.toInt() * 60 * 1000 // Minutes converted to milliseconds
    val aortFirstCutOffInterval: Int
        get() = RemoteConfigSession.aortOne.toInt() * 60 * 1000 // Minutes converted to milliseconds

    /**
     * Returns without starting a timer when the relevant date is null or already past, so no
     * expiry alert is shown in that case either.
     */
    private fun checkDate() {
        if (session.isAmendOrder) {
            session.aortDate?.let {
                // This is the number of milliseconds until the amended-order deadline.
                val difference = it.date.time - Date().time
                if (difference < 0) {
                    return
                }

                // Checks on entry so the warning can appear before any tick. Setting the flag
                // stops the tick handler from showing it again.
                if (!showAortWarningLong &&
                    difference < aortFirstCutOffInterval
                    && session.isInForeground) {
                    showAortWarningLong = true
                    showAlert(difference, true, false)
                }

                // Cancels any earlier timer so that two countdowns never tick and alert together.
                reset()
                // Guards onFinish so the expiry alert is shown at most once for this timer.
                var hasExpired = false

                timer = object : CountDownTimer(difference, 1000) {
                    override fun onTick(milliseconds: Long) {
                        // Builds the display from the remaining time. For example, 125,000 ms
                        // gives seconds 5 and minutes 2, so "2:05". Minutes wrap at 60, so 65
                        // minutes (3,900,000 ms) shows as "5:00".
                        val seconds = (milliseconds / 1000).toInt() % 60
                        val minutes = ((milliseconds / (1000 * 60)) % 60).toInt()
                        val second: String = if (seconds < 10) "0" else ""
                        countDownDisplay = "$minutes:$second$seconds"

                        // Time updates are posted only inside the first amended-order warning
                        // window.
                        if (milliseconds < aortFirstCutOffInterval) {
                            Bus.post(CurrentTime())
                        }

                        if (!showAortWarningLong &&
                            milliseconds < aortFirstCutOffInterval
                            && session.isInForeground) {
                            showAortWarningLong = true
                            showAlert(milliseconds, true, false)
                        }
                    }

                    override fun onFinish() {
                        countDownDisplay = ""

                        // Shows the expiry alert only while the app is in the foreground. onFinish
                        // runs once, so a backgrounded app never sees it from this timer.
                        if (session.isInForeground && !hasExpired) {
                            showExpiredAlert(false)
                            hasExpired = true
                        }
                        // Posts after the display is cleared so listeners can read the empty
                        // value.
                        Bus.post(CurrentTime())
                    }
                }.start()
            }
        } else {
            // This is the regular-order path, which has two warning levels.
            session.portDate?.let {
                val difference = it.date.time - Date().time

                if (difference < 0) {
                    return
                }

                //When foreground, show alert directly. If we're already past the long,
                //but didn't show the short yet, show it directly
                if (session.isInForeground) {
                    // Example, with thresholds of 30 and 10 minutes: 8 minutes left and no flags
                    // set shows only the short warning and sets both flags. 20 minutes left shows
                    // the long warning.
                    if (!showPortWarningLong &&
                        difference < portFirstCutOffInterval) {

                        // Already past both thresholds, show only the short warning
                        if (!showPortWarningShort &&
                            difference < portSecondCutOffInterval) {
                            showPortWarningShort = true
                            showPortWarningLong = true
                            showAlert(difference, false, true)
                        } else {
                            showPortWarningLong = true
                            showAlert(difference, true, true)
                        }

                        // Long warning already shown, now past the short threshold: show the short one
                    } else if (showPortWarningLong &&
                        difference < portFirstCutOffInterval &&
                        !showPortWarningShort &&
                        difference < portSecondCutOffInterval) {
                        showPortWarningShort = true
                        showPortWarningLong = true
                        showAlert(difference, false, true)
                    }
                }

                // Reset runs after the entry alerts but before the new timer is created. It also
                // posts CurrentTime with an empty display.
                reset()
                var hasExpired = false

                //Start the CountDownTimer
                timer = object: CountDownTimer(difference, 1000) {
                    override fun onTick(milliseconds: Long) {
                        val seconds = (milliseconds / 1000).toInt() % 60
                        val minutes = ((milliseconds / (1000 * 60)) % 60).toInt()
                        val second: String = if (seconds < 10) "0" else ""
                        countDownDisplay = "$minutes:$second$seconds"

                        if (milliseconds < portSecondCutOffInterval) {
                            // only post time updates within the short warning interval
                            Bus.post( CurrentTime())
                        }

                        // Applies the same choice as on entry, once per tick. The return inside
                        // skips the long warning in a tick that showed the short one.
                        if (session.isInForeground) {
                            if (!showPortWarningLong &&
                                milliseconds < portFirstCutOffInterval) {
                                if (!showPortWarningShort &&
                                    milliseconds < portSecondCutOffInterval) {
                                    showPortWarningShort = true
                                    showPortWarningLong = true
                                    showAlert(milliseconds, false, true)
                                    return
                                }

                                showPortWarningLong = true
                                showAlert(milliseconds, true, true)
                            } else if (showPortWarningLong &&
                                milliseconds < portFirstCutOffInterval &&
                                !showPortWarningShort &&
                                milliseconds < portSecondCutOffInterval) {
                                showPortWarningShort = true
                                showPortWarningLong = true
                                showAlert(milliseconds, false, true)
                            }
                        }
                    }

                    // This mirrors the amended-order onFinish, but passes true so the
                    // regular-order expiry alert is shown.
                    override fun onFinish() {
                        countDownDisplay = ""
                        if (session.isInForeground && !hasExpired) {
                            showExpiredAlert(true)
                            hasExpired = true
                        }
                        Bus.post(CurrentTime())
                        timer?.cancel()
                    }
                }.start()
            }
        }
    }

    /**
     * Turns the remaining milliseconds into an amount and a unit label. For example, 90,000 ms is
     * minutes 1, giving "1" and the singular minute label. 45,000 ms is minutes 0, giving "45"
     * seconds. 1,500 ms gives "1" and the singular second label. Minutes wrap at 60, as in the
     * tick display.
     */
    private fun showAlert(time: Long, firstAlert: Boolean = true, port: Boolean = true) {
        var unitAmount = ((time / 1000) % 60).toInt()
        val minutes = ((time / (1000 * 60)) % 60).toInt()
        var timerLabel: String = R.string.general_minutes.getString()

        // Whole minutes, or seconds when less than a minute is left
        if (minutes == 1) {
            timerLabel = R.string.general_minute.getString()
            unitAmount = minutes
        } else {
            if (minutes < 1) {
                timerLabel = R.string.general_seconds.getString()
            } else {
                unitAmount = minutes
            }

            // unitAmount can equal 1 here only when less than a minute is left and the seconds are
            // 1, because for two or more minutes it holds the minute count.
            if (unitAmount == 1) {
                timerLabel = R.string.general_second.getString()
            }
        }

        // There are three shown combinations. A call with firstAlert false and port false matches
        // no branch and shows nothing; the amended-order callers always pass true.
        if (firstAlert) {
            // port first warning
            if (port) {
                currentActivity()?.also {
                    // Replaces the ||AMOUNT|| and ||TIME_UNIT|| placeholders in the localized
                    // message.
                    it.alertShow(R.string.label_aort_port_warning_title.getString(),
                            R.string.label_port_first_warning_message.getString()
                                    .replace( "||AMOUNT||", "$unitAmount")
                                    .replace( "||TIME_UNIT||", timerLabel),
                            okClick = {

                            })
                }

                // aort first warning
            } else {
                currentActivity()?.also {
                    it.alertShow(R.string.label_aort_port_warning_title.getString(),
                            R.string.label_aort_first_warning_message.getString()
                                    .replace( "||AMOUNT||", "$unitAmount")
                                    .replace( "||TIME_UNIT||", timerLabel),
                                    positiveText = R.string.label_aort_first_warning_pick_handover_window.getString(),
                                    possitiveBtn = {
                                        currentActivity()?.let { activity ->
                                            val intent = Intent(activity, TimeSlotSelectionActivity::class.java)
                                            // With CLEAR_TOP and SINGLE_TOP together, an existing
                                            // TimeSlotSelectionActivity in the task is brought
                                            // forward, with the activities above it cleared,
                                            // instead of a second copy being stacked.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                            activity.startActivity(intent, null)
                                        }
                                    },
                                    negativeText = R.string.general_ok.getString())
                }
            }
        } else {
            if (port) {
                // port second warning on the checkout overview
                if (SessionAnalytics.currentpage == ProductPage.CHECKOUT_OVERVIEW.productPagename) {
                    currentActivity()?.also {
                        it.alertShow(R.string.label_aort_port_warning_title.getString(),
                                R.string.label_port_second_warning_message.getString()
                                        .replace( "||AMOUNT||", "$unitAmount")
                                        .replace( "||TIME_UNIT||", timerLabel),
                                okClick = {

                                })
                    }

                    // port second warning
                } else {
                    (currentActivity())?.also {
                        it.alertShow(R.string.label_aort_port_warning_title.getString(),
                                R.string.label_port_second_warning_message.getString()
                                        .replace( "||AMOUNT||", "$unitAmount")
                                        .replace( "||TIME_UNIT||", timerLabel),
                                positiveText = R.string.label_port_second_warning_pick_handover_window.getString(),
                                possitiveBtn = {
                                    currentActivity()?.let { activity ->
                                        val intent = Intent(activity, TimeSlotSelectionActivity::class.java)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        activity.startActivity(intent, null)
                                    }
                                },
                                negativeText = R.string.label_port_second_warning_go_to_basket.getString(),
                                negativeBtn = {
                                    currentActivity()?.findViewById<TabbarItemView>(
                                            R.id.tabbaritem_right)?.performClick()
                                })
                    }
                }
            }
        }
    }

    /**
     * Each assignment writes through to prefs.
     */
    private fun setShowAlertsToFalse() {
        showPortWarningLong = false
        showPortWarningShort = false
        showAortWarningLong = false
    }

    /**
     * For a regular order, reloads the basket in the background and offers to pick a new handover
     * window. For an amended order, shows an alert that cannot be cancelled, and its OK button
     * confirms the order.
     */
    private fun showExpiredAlert(port: Boolean = true) {
        if (port) {
            loadBasket()
            currentActivity()?.also {
                it.alertShow(R.string.label_aort_port_warning_title.getString(),
                        R.string.label_port_expired_message.getString(),
                        positiveText = R.string.label_aort_first_warning_pick_handover_window.getString(),
                        possitiveBtn = {
                            currentActivity()?.let { activity ->
                                val intent = Intent(activity, TimeSlotSelectionActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                activity.startActivity(intent, null)
                            }
                        },
                        negativeText = R.string.general_cancel.getString(),
                        negativeBtn = {
                        })
            }
        } else {
            currentActivity()?.also {
                it.alertShow(R.string.label_aort_port_warning_title.getString(),
                        R.string.label_aort_expired_message.getString(),
                        isCancelable = false,
                        okClick = {
                            checkoutReservation()
                        })
            }
        }
    }

    /**
     * Runs on the main dispatcher so the spinner and alerts touch the UI, while the network call
     * moves to the IO dispatcher.
     */
    private fun checkoutReservation() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // This cast throws if there is no current activity or it is not a
                // FragmentActivity. The outer catch then only reloads the basket.
                val spinner = CogoSpinnerDialog().show(currentActivity() as FragmentActivity)

                try {
                    withContext(Dispatchers.IO) {
                        // If there is no cart or order, the block ends early without confirming.
                        // The basket reload and RefreshModel below still run.
                        session.cart?.toOrder()?.also {
                            wcsAuthenticatedService.confirmOrder(body = ConfirmOrderBody(it.orderId,
                            it.orderExtendAttribute ?: listOf()))
                        } ?: return@withContext
                    }
                    // Reloads the basket, passing true, after the confirmation step.
                    BasketControllerSync.loadBasketContextData(true)

                    withContext(Dispatchers.Main) {
                        Bus.post(RefreshModel())
                    }
                } catch (error: Exception) {
                    // Any failure in the confirm or reload steps shows an error alert. The finally
                    // block hides the spinner on both paths.
                    withContext(Dispatchers.Main) {
                        currentActivity()?.also {
                            it.alertShow(R.string.general_webservice_fail.getString(),
                                    R.string.error_amend_order.getString(),
                                    isError = true)
                        }
                    }
                } finally {
                    spinner.hide()
                }
            } catch (error: Exception) {
                //Something went wrong, just reload the basket and stop.
                loadBasket()
            }
        }
    }

    /**
     * Starts the reload and does not wait for it. Any exception from the reload is caught and
     * ignored.
     */
    private fun loadBasket(reloadHistory: Boolean = false) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                BasketControllerSync.loadBasketContextData(reloadHistory)
            } catch (error: Exception) {
            }
        }
    }

    /**
     * Does nothing, not even cancelling a running timer, when there is no handover date or the
     * cart is empty or missing.
     */
    fun checkPortAort() {
        if (session.handoverDate != null && (session.cart?.items?.size ?: 0) > 0) {
            checkDate()
        }
    }

    /**
     * Clearing the persisted flags lets the next checkPortAort show every warning again.
     */
    fun resetAlertFlagsAndTimer() {
        setShowAlertsToFalse()
        reset()
    }

    /**
     * Posts CurrentTime after clearing the display so observers pick up the empty countdown.
     */
    fun reset() {
        timer?.cancel()
        countDownDisplay = ""
        Bus.post( CurrentTime())
    }

    /** Runs [block] and logs how long it took. */
    inline infix fun <T> stopWatch(block: () -> T): T {
        val start = System.currentTimeMillis()
        // The finally block logs the elapsed time even when the block throws, and the exception
        // still propagates.
        try {
            return block()
        } finally {
            Log.debug("stopWatch: ${System.currentTimeMillis() - start} ms")
        }
    }
}

/*
 * Provides a debug screen for overriding the dates and times kept in the session for the clock.
 * localize fills the date fields with today's month and day and the time fields and switch with
 * the session's saved values. The reset button stores the switch state, and when it is valid it
 * also stores the parsed dates and raw times. It then resets the clock and reloads the basket
 * context data. A second button only resets the clock's alert flags and timer.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import android.widget.Button
import android.widget.EditText
import android.widget.Switch

import androidx.appcompat.widget.Toolbar

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.BasketControllerSync

import com.dalreza.framework.extensions.toDateFrom

import java.util.Calendar

import org.jetbrains.anko.sdk25.coroutines.onClick

class AortPortDebugFragment : CogoToolbarFragment() {

    override val layout: Int = R.layout.fragment_aort_port_debug
    override val toolbar: Toolbar
        get() = requireView().findViewById(R.id.toolbar_debugAortPort)
    override val screen: Screen.PROFILE_LANGUAGE = Screen.PROFILE_LANGUAGE

    /**
     * Load all click listeners
     */
    override fun loadListeners() {
            // Saves the switch state first; the dates are only parsed and the clock reset while
            // debugging is on and both time fields hold at least two characters.
            requireView().findViewById<Button>(R.id.btnReset).onClick {
                session.isDebugAortPort = requireView().findViewById<Switch>(R.id.swDebug).isChecked
                if (requireView().findViewById<Switch>(R.id.swDebug).isChecked && requireView().findViewById<EditText>(R.id.etAortTime).text.length >= 2 && requireView().findViewById<EditText>(R.id.etPortTime).text.length >= 2) {
                    // Date field plus the first two characters of the time, e.g. "20200315" + "14"
                    // from "14:30" gives "2020031514".
                    val aortDate = requireView().findViewById<EditText>(R.id.etAortDate).text?.toString() + requireView().findViewById<EditText>(R.id.etAortTime).text.toString().substring(0..1)
                    // Only the hour goes into the stored date, and the minutes are kept only in
                    // the raw time string saved below.
                    session.debugAortDate = aortDate.toDateFrom("yyyyMMddhh")
                    // The raw text is saved so that localize can put it back into the field when
                    // the screen opens again.
                    session.debugAortTime = requireView().findViewById<EditText>(R.id.etAortTime).text.toString()

                    val portDate = requireView().findViewById<EditText>(R.id.etPortDate).text?.toString() + requireView().findViewById<EditText>(R.id.etPortTime).text.toString().substring(0..1)
                    session.debugPortDate = portDate.toDateFrom("yyyyMMddhh")
                    session.debugPortTime = requireView().findViewById<EditText>(R.id.etPortTime).text.toString()
                    // Runs only after both dates and both times are stored in the session.
                    clock.reset()
                    BasketControllerSync.loadBasketContextData()
                }
            }
            requireView().findViewById<Button>(R.id.btnResetFlags).onClick {
            // Runs regardless of the switch and the field contents.
            clock.resetAlertFlagsAndTimer()
        }
    }

    /**
     * Localize the view
     */
    override fun localize() {
        requireView().findViewById<Toolbar>(R.id.toolbar_debugAortPort).title = "AORT PORT DEBUG MODUS" //TODO string

        val cal = Calendar.getInstance()
        // Calendar.DATE is the day of the month; single digits are padded, so 5 becomes "05".
        var day = cal.get(Calendar.DATE).toString()
        if (day.length < 2) day = "0$day"
        // Calendar months start at zero, so March is 2 and becomes "03" after adding one and
        // padding.
        var month = (cal.get(Calendar.MONTH) + 1).toString()
        if (month.length < 2) month = "0$month"

        // The year is the fixed text "2020" and does not come from cal, so March 5 gives
        // "20200305".
        val date = "2020" + month + day
        requireView().findViewById<EditText>(R.id.etAortDate).setText(date)
        requireView().findViewById<EditText>(R.id.etAortTime).setText(session.debugAortTime)
        requireView().findViewById<EditText>(R.id.etPortDate).setText(date)
        requireView().findViewById<EditText>(R.id.etPortTime).setText(session.debugPortTime)
        requireView().findViewById<Switch>(R.id.swDebug).isChecked = session.isDebugAortPort
    }

    /**
     * Nothing is loaded here, and all field setup happens in localize.
     */
    override fun loadView() { }
}

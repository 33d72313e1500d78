/*
 * Shows a draggable debug button that opens a submenu of test actions. Touches on the main button
 * move it by rewriting its ConstraintLayout margins. A short press shows or hides the submenu,
 * which is then placed above or below the button depending on the room available. The submenu
 * buttons throw a test crash, log an error, and switch language modes through LanguageUtility. All
 * setup runs from onViewCreated, because every lookup goes through requireView().
 */
package com.dalreza.framework.debugmodule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment

import com.dalreza.framework.R
import com.dalreza.framework.controller.activity.BaseActivity
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.logmodule.Log
import com.dalreza.framework.utility.LanguageUtility

import java.util.Calendar

import org.jetbrains.anko.sdk25.coroutines.onClick

class DebugFragment : Fragment() {

    /**
     * Offset from the finger's raw screen point to the button's position, taken at ACTION_DOWN, so
     * a drag keeps the grabbed point under the finger. For example, with view.x 100 and rawX 130,
     * dX is -30, and moving to rawX 200 sets marginStart to 170.
     */
    private var dX = 0f
    private var dY = 0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_debug, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeMainFab()
    }


    private fun initializeMainFab() {
        // The touch lambda captures this value and resets it on every ACTION_DOWN.
        var startClickTime = Calendar.getInstance().getTimeInMillis()

        requireView().findViewById<PaintCodeDebugButton>(R.id.btn_debug).setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startClickTime = Calendar.getInstance().getTimeInMillis()
                    dX = view.x - event.rawX
                    dY = view.y - event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Requires the button's parent to be a ConstraintLayout, or the cast throws.
                    val layoutParams: ConstraintLayout.LayoutParams = view.layoutParams as ConstraintLayout.LayoutParams

                    layoutParams.topMargin = (event.rawY + dY).toInt()
                    layoutParams.marginStart = (event.rawX + dX).toInt()
                    // Assigning the params back makes the new margins take effect.
                    requireView().findViewById<PaintCodeDebugButton>(R.id.btn_debug).layoutParams = layoutParams
                }
                MotionEvent.ACTION_UP -> {
                    // A short press counts as a tap and toggles the submenu
                    val clickDuration: Long = Calendar.getInstance().getTimeInMillis() - startClickTime
                    // Only duration is checked, not distance, so a press released within 150 ms
                    // counts as a tap even if it moved.
                    if (clickDuration < 150)
                        expandOrCloseFab()
                }
            }
            // Consuming every event keeps the MOVE and UP events of the gesture coming to this
            // listener.
            true
        }

        // If the host is not a BaseActivity, the cast throws, the stack trace is printed, and the
        // submenu buttons get no handlers.
        try {
            initializeSubFabs(activity as BaseActivity)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun initializeSubFabs(activity: BaseActivity) {
        // Logs first, then throws out of the click handler, so the exception is left uncaught.
        requireView().findViewById<PaintCodeDebugButton>(R.id.btn_crash).onClick {
            val message = R.string.message_test_crash_reporting.getString()
            val exception = Exception(message)
            Log.debug(message, exception)
            throw exception
        }

        requireView().findViewById<PaintCodeDebugButton>(R.id.btn_non_fatal).onClick {
            val message = R.string.message_test_non_fatal.getString()
            Log.error(message)
        }

        requireView().findViewById<PaintCodeDebugButton>(R.id.btn_language_rotate).onClick {
            LanguageUtility.toggleLanguage()
        }

        requireView().findViewById<PaintCodeDebugButton>(R.id.btn_language_keys).onClick {
            LanguageUtility.toggleKeys()
        }

        requireView().findViewById<PaintCodeDebugButton>(R.id.btn_long_labels).onClick {
            LanguageUtility.toggleLoremIpsum()
        }
    }

    private fun expandOrCloseFab() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_submenu).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_submenu).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_submenu).visibility = View.VISIBLE
            // Copies the container's current constraints and drops the submenu's vertical ones, so
            // it can be anchored again at each opening.
            val constraintSet = ConstraintSet()
            constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.cl_main_fab))

            constraintSet.clear(requireView().findViewById<LinearLayout>(R.id.ll_submenu).id, ConstraintSet.BOTTOM)
            constraintSet.clear(requireView().findViewById<LinearLayout>(R.id.ll_submenu).id, ConstraintSet.TOP)

            val layoutParams = requireView().findViewById<PaintCodeDebugButton>(R.id.btn_debug).layoutParams as ConstraintLayout.LayoutParams
            // If the button's top margin is smaller than the submenu's height, there is no room
            // above. For example, topMargin 80 and height 200 place the submenu 5 below the
            // button, otherwise it goes 5 above.
            if (layoutParams.topMargin - requireView().findViewById<LinearLayout>(R.id.ll_submenu).height < 0) {
                constraintSet.connect(requireView().findViewById<LinearLayout>(R.id.ll_submenu).id, ConstraintSet.TOP, requireView().findViewById<PaintCodeDebugButton>(R.id.btn_debug).id, ConstraintSet.BOTTOM,5)
            } else {
                constraintSet.connect(requireView().findViewById<LinearLayout>(R.id.ll_submenu).id, ConstraintSet.BOTTOM, requireView().findViewById<PaintCodeDebugButton>(R.id.btn_debug).id, ConstraintSet.TOP,5)
            }

            // The submenu's left edge follows the button's left edge, 5 in.
            constraintSet.connect(requireView().findViewById<LinearLayout>(R.id.ll_submenu).id, ConstraintSet.LEFT, requireView().findViewById<PaintCodeDebugButton>(R.id.btn_debug).id, ConstraintSet.LEFT,5)
            constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.cl_main_fab))
        }
    }
}

package be.garmevik.collectandgo.controllers.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.logException

import com.dalreza.framework.logmodule.Log

import java.lang.ref.WeakReference
import java.util.Date

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CogoSpinnerDialog : DialogFragment(){

    private var scheduledShow: Job? = null
    private var weakAct: WeakReference<FragmentActivity>? = null
    private var dismissalTime: Long = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_spinner, container, false).apply {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press cannot close it. With outside touches also disabled, only hide dismisses it.
        isCancelable = false
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Shows the spinner dialog after a short delay.
     */
    fun show(activity: FragmentActivity): CogoSpinnerDialog {
        weakAct = WeakReference(activity)
        // Calling show again restarts the 400 ms wait instead of scheduling a second display.
        scheduledShow?.cancel()
        scheduledShow = GlobalScope.launch(Dispatchers.Main) {
            try {
                delay(400) // Prevents flashing spinner when scheduling spinner dismissal.
                weakAct?.get()?.let {
                    dismissalTime = Date().time + 1500 // Earliest time the spinner may be dismissed.
                    show(it.supportFragmentManager, tag)
                }
                // A null job tells hide that the pending wait has finished.
                scheduledShow = null
            } catch (ex: Exception) {
                ex.logException()
            }
        }

        return this
    }

    /**
     * Closes the spinner dialog, making sure it is never closed before being shown and at least displayed for 1.5 secs.
     *
     * @param onEnd Callback to be invoked when the dialog is hidden.
     */
    fun hide(onEnd: () -> Unit = {}) {
        // While the show is still pending, hide cancels it and calls onEnd right away.
        scheduledShow?.let {
            it.cancel() // Dialog was not shown, so no need to hide.
            onEnd()
        } ?: GlobalScope.launch(Dispatchers.Main) {
            // Example: shown at 10 000 ms gives 11 500. A hide at 10 600 waits 900 ms, and a hide
            // at 12 000 waits 0. The initial -1 also gives 0.
            val dismissalWaitTime = max(0L, dismissalTime - Date().time) // Prevent dialogs from closing before minimum time has passed.
            delay(dismissalWaitTime)
            try {
                // onEnd runs even when the dialog is not visible or dismiss throws.
                if (isVisible) {
                    dismiss()
                }
            } catch (ex: Exception) {
                Log.error("CogoSpinnerDialog", ex)
            }
            onEnd()
        }
    }
}

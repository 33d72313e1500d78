/*
 * Turns a tap into adding items, using the fragment's clicked flag so further taps do nothing
 * while one is being handled. On the main thread it validates the shops. In the
 * pre-amend-and-pre-new session state with an amendable order, it shows a dialog offering either a
 * new reservation or switching to that order before adding. Otherwise it calls fragment.add
 * directly. Failed validation, a failed order switch and any exception clear the flag so the user
 * can tap again.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShopAllListFragmentClickListener(private val fragment: ShopAllListFragment) : View.OnClickListener{
    override fun onClick(view: View){
        // The flag is set before any work starts, so taps while the coroutine runs are ignored;
        // only the failure paths below reset it.
        if (!fragment.clicked) {
            fragment.clicked = true
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    if (fragment.validateShops()) {
                        if (session.isPreAmendAndPreNew) {
                            val activeOrder = session.lastAmendableOrder
                            if (activeOrder != null) {
                                // The info text holds a placeholder where the appointment is shown in bold
                                val info =
                                    getString(R.string.label_add_to_basket_pick_reservation_info)
                                        .split(
                                            "||INFO||"
                                        )
                                withContext(Dispatchers.Main) {
                                    fragment.alertShow(
                                        getString(R.string.label_add_to_basket_pick_reservation_title),
                                        SpannableStringBuilder().apply {
                                            // split must give at least two parts; without the
                                            // placeholder, info[1] throws an index error, which
                                            // the catch below logs before clearing the flag.
                                            append(info[0])
                                            // The appointment text is padded with spaces and made
                                            // bold, so it stands apart from the text around it.
                                            append(
                                                " ${activeOrder.handoverAppointmentText} ",
                                                StyleSpan(Typeface.BOLD),
                                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                            append(info[1])
                                        },
                                        positiveText = getString(
                                            R.string.label_add_to_basket_pick_reservation_new
                                        ),
                                        possitiveBtn = {
                                            GlobalScope.launch(Dispatchers.Main) {
                                                fragment.add()
                                            }
                                        },
                                        negativeText = getString(
                                            R.string.label_add_to_basket_pick_reservation_current
                                        ),
                                        negativeBtn = {
                                            dismiss()
                                            val dialog = CogoSpinnerDialog().show(fragment.requireActivity())
                                            GlobalScope.launch(Dispatchers.IO) {
                                                // The order switch runs on the IO dispatcher; its
                                                // boolean result decides whether adding goes on.
                                                val success = activeOrder.selectAsActiveCart()
                                                // Back on the main thread to hide the spinner and
                                                // touch the fragment.
                                                withContext(Dispatchers.Main) {
                                                    dialog.hide()
                                                    if (success) {
                                                        fragment.add()
                                                    } else {
                                                        // The switch failed, so nothing is added and the
                                                        // button is enabled again.
                                                        fragment.clicked = false
                                                    }
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                        } else {
                            fragment.add()
                        }
                    } else {
                        // Validation failed, so the tap is released for another attempt.
                        fragment.clicked = false
                    }
                } catch (ex: Exception) {
                    // Any exception on this path is logged and the flag cleared, so the button
                    // never stays blocked after an error.
                    ex.logException()
                    fragment.clicked = false
                }
            }
        }
    }

}

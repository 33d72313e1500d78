/*
 * Fragment extensions for pushing fragments into a pager parent's container, launching activities
 * from a fragment, and showing alert dialogs that report analytics. The four navigation helpers
 * pick a host: the fragment itself if it is a PagerParentFragment, otherwise its parent fragment.
 * They then run a transaction on the host's child fragment manager against R.id.container and push
 * it onto the back stack. A host that is not a PagerParentFragment makes them throw
 * IllegalArgumentException. A missing parent makes them do nothing. alertShow builds an Anko alert
 * on the activity, tracks an event for each button, and then records an impression.
 */
package be.garmevik.collectandgo.extensions

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.annotation.AnimRes
import androidx.fragment.app.Fragment
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.fragments.PagerParentFragment
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.jetbrains.anko.alert

/**
 * Swaps the host container's current fragment for the new one. When this fragment is not a pager
 * parent and has no parent fragment, host is null and the call silently does nothing.
 */
fun Fragment.openItem(fragment: Fragment) {
    val host = this as? PagerParentFragment
        ?: parentFragment
    host?.childFragmentManager?.run {
        beginTransaction()?.let {
            if (host is PagerParentFragment) {
                // The back-stack name is the class name plus a random number from 0 to 100, for
                // example "DetailFragment" becomes "DetailFragment57".
                it.replace(R.id.container, fragment).addToBackStack(fragment::class.java.name + (0..100).random()).commit()
            } else throw IllegalArgumentException("${this@openItem::class.java.name} has no defined layout container to open fragment ${fragment::class.java.name}")
        }
    }
}

/**
 * Works like openItem, but sets custom animations before the replace. By default the new fragment
 * slides in from the right on push, and the animations reverse on pop.
 */
fun Fragment.openItemWithAnimation(fragment: Fragment,
                                   @AnimRes enterAnim: Int = R.anim.slide_in_right,
                                   @AnimRes exitAnim: Int = R.anim.slide_out_left,
                                   @AnimRes popEnterAnim: Int = R.anim.slide_in_left,
                                   @AnimRes popExitAnim: Int = R.anim.slide_out_right) {
    val host = this as? PagerParentFragment
            ?: parentFragment
    host?.childFragmentManager?.run {
        beginTransaction()
                ?.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
                ?.let {
                    if (host is PagerParentFragment) {
                        it.replace(R.id.container, fragment).addToBackStack(fragment::class.java.name + (0..100).random()).commit()
                    } else throw IllegalArgumentException("${this@openItemWithAnimation::class.java.name} has no defined layout container to open fragment ${fragment::class.java.name}")
                }
    }
}

/**
 * Uses add instead of replace, so the previous fragment stays in the container underneath the new
 * one until the back stack is popped.
 */
fun Fragment.addItem(fragment: Fragment) {
    val host = this as? PagerParentFragment
            ?: parentFragment
    host?.childFragmentManager?.run {
        beginTransaction()?.let {
            if (host is PagerParentFragment) {
                it.add(R.id.container, fragment).addToBackStack(fragment::class.java.name + (0..100).random()).commit()
            } else throw IllegalArgumentException("${this@addItem::class.java.name} has no defined layout container to open fragment ${fragment::class.java.name}")
        }
    }
}

/**
 * The animated form of addItem. It takes the same default slide animations as
 * openItemWithAnimation.
 */
fun Fragment.addItemWithAnimation(fragment: Fragment,
                                   @AnimRes enterAnim: Int = R.anim.slide_in_right,
                                   @AnimRes exitAnim: Int = R.anim.slide_out_left,
                                   @AnimRes popEnterAnim: Int = R.anim.slide_in_left,
                                   @AnimRes popExitAnim: Int = R.anim.slide_out_right) {
    val host = this as? PagerParentFragment
            ?: parentFragment
    host?.childFragmentManager?.run {
        beginTransaction()
                ?.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
                ?.let {
                    if (host is PagerParentFragment) {
                        it.add(R.id.container, fragment).addToBackStack(fragment::class.java.name + (0..100).random()).commit()
                    } else throw IllegalArgumentException("${this@addItemWithAnimation::class.java.name} has no defined layout container to open fragment ${fragment::class.java.name}")
                }
    }
}

/**
 * Builds an explicit intent for T and lets init add extras or flags before starting.
 * requireActivity throws IllegalStateException if the fragment is not attached.
 */
inline fun <reified T : Any> Fragment.launchActivityForResult(
        requestCode: Int = -1, options: Bundle? = null,
        init: Intent.() -> Unit = {}) {

    val intent = Intent(requireActivity(), T::class.java)
    init(intent)
    startActivityForResult(intent, requestCode, options)
}

/**
 * An overload with a narrower receiver and the same body as the Fragment version. Kotlin picks it
 * for BottomSheetDialogFragment receivers.
 */
inline fun <reified T : Any> BottomSheetDialogFragment.launchActivityForResult(
    requestCode: Int = -1, options: Bundle? = null,
    init: Intent.() -> Unit = {}) {

    val intent = Intent(requireActivity(), T::class.java)
    init(intent)
    startActivityForResult(intent, requestCode, options)
}

fun Fragment.alertShow(
    titleMsg: String? = null,
    bodyMsg: CharSequence? = null,
    isCancelable: Boolean = false,
    isError: Boolean = false,
    hasOkButton: Boolean = true,
    okClick: (DialogInterface.() -> Unit) = {},
    hasCancelBtn: Boolean = false,
    cancelClick: (DialogInterface.() -> Unit) = {},
    positiveText: String? = null,
    possitiveBtn: (DialogInterface.() -> Unit) = {},
    negativeText: String? = null,
    negativeBtn: (DialogInterface.() -> Unit) = {},
    neutralText: String? = null,
    neutralBtn: (DialogInterface.() -> Unit) = {},
) {
    // Any exception while building or showing the dialog is logged and swallowed. The analytics
    // lines below still run after a failure.
    try {
        requireActivity().alert {
            titleMsg?.let {
                title = it
            }
            bodyMsg?.let {
                message = it
            }

            // A custom positive text replaces the default OK button
            var showOkBtn = hasOkButton
            if (!positiveText.isNullOrEmpty()) {
                showOkBtn = false
            }

            if (showOkBtn) {
                positiveButton(android.R.string.ok) {
                    CogoAnalytics.trackEvent(if (isError) Event.NOTIFICATION_ERROR_CLICK else Event.NOTIFICATION_INFO_CLICK)
                    okClick(it)
                }
            }

            if (hasCancelBtn) {
                negativeButton(android.R.string.cancel) {
                    CogoAnalytics.trackEvent(if (isError) Event.NOTIFICATION_ERROR_CLOSE else Event.NOTIFICATION_INFO_CLOSE)
                    cancelClick(it)
                }
            }

            // Only reached when positiveText is non-null. If it is also non-empty, it is the sole
            // positive button, because showOkBtn was cleared above.
            positiveText?.let {
                positiveButton(it) {
                    CogoAnalytics.trackEvent(if (isError) Event.NOTIFICATION_ERROR_CLICK else Event.NOTIFICATION_INFO_CLICK)
                    possitiveBtn(it)
                }
            }

            negativeText?.let {
                // The custom negative button reports the CLICK event, while the cancel button and
                // dismissal report CLOSE.
                negativeButton(it) {
                    CogoAnalytics.trackEvent(if (isError) Event.NOTIFICATION_ERROR_CLICK else Event.NOTIFICATION_INFO_CLICK)
                    negativeBtn(it)
                }
            }

            // Fires when the dialog is dismissed without a button, such as by back press. It also
            // calls cancelClick, so that callback runs both for the cancel button and for
            // dismissal.
            onCancelled {
                CogoAnalytics.trackEvent(if (isError) Event.NOTIFICATION_ERROR_CLOSE else Event.NOTIFICATION_INFO_CLOSE)
                cancelClick(it)
            }

            neutralText?.let {
                // The neutral button does nothing beyond the caller's callback and sends no
                // analytics event.
                neutralPressed(it) {
                    neutralBtn(it)
                }
            }

            // This defaults to false, so back press and outside touch cannot dismiss the dialog,
            // and onCancelled is not reached that way.
            this.isCancelable = isCancelable

        }.show()
    } catch (e: Exception) {
        e.logException()
    }

    // The body text is used first, then the title, then an empty string. For example, title "Oops"
    // with a null body stores "Oops".
    SessionAnalytics.analyticsNotificationDescription = bodyMsg?.toString() ?: titleMsg ?: ""
    CogoAnalytics.trackEvent(if (isError) Event.NOTIFICATION_ERROR_IMPRESSION else Event.NOTIFICATION_INFO_IMPRESSION)
}

/** Starts activity [T] from this fragment, with [config] filling the intent. */
inline fun <reified T : android.app.Activity> Fragment.startActivity(config: Intent.() -> Unit = {}) {
    // requireContext throws IllegalStateException when the fragment is detached, so call this only
    // while the fragment is attached.
    startActivity(Intent(requireContext(), T::class.java).apply(config))
}

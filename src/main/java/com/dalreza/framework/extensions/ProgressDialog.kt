/*
 * Shows an indeterminate progress dialog that outside taps cannot dismiss, from a Context, a
 * Fragment or an AnkoContext. The Fragment and AnkoContext versions forward to the Context
 * version, so all three behave alike and return the dialog so the caller can dismiss it later.
 */
package com.dalreza.framework.extensions

import android.app.ProgressDialog
import android.content.Context
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.indeterminateProgressDialog

@Deprecated(
        "Progress dialogs are deprecated on Google documentation. For further information please refer to https://developer.android.com/reference/android/app/ProgressDialog.html",
        level = DeprecationLevel.WARNING)
fun Context.showProgressDialog(message: String? = null, title: String? = null): ProgressDialog =
        indeterminateProgressDialog(message, title).apply {
            // Only touches outside the dialog are ignored; the back button can still cancel it.
            setCanceledOnTouchOutside(false)
        }

@Deprecated(
        "Progress dialogs are deprecated on Google documentation. For further information please refer to https://developer.android.com/reference/android/app/ProgressDialog.html",
        level = DeprecationLevel.WARNING)
/**
 * Throws NullPointerException when the fragment is not attached, because activity is null then.
 */
fun Fragment.showProgressDialog(message: String? = null, title: String? = null): ProgressDialog =
        activity!!.showProgressDialog(message, title)

@Deprecated(
        "Progress dialogs are deprecated on Google documentation. For further information please refer to https://developer.android.com/reference/android/app/ProgressDialog.html",
        level = DeprecationLevel.WARNING)
fun AnkoContext<*>.showProgressDialog(message: String? = null, title: String? = null): ProgressDialog =
        ctx.showProgressDialog(message, title)

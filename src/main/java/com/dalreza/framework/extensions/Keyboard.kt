/*
 * Shows and hides the soft keyboard through InputMethodManager from an activity, fragment or view,
 * and adapts a lambda into the back-key listener of KeyboardEditText. Show calls toggle the input
 * method with a show flag and a hide flag, and hide calls close it for a window token. Fragment
 * helpers delegate to their host activity and do nothing once detached, since the activity is then
 * null.
 */
package com.dalreza.framework.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

/**
 * Passes 0 as the hide flag to toggleSoftInput, whereas the replacement overload defaults to
 * HIDE_IMPLICIT_ONLY.
 */
@Deprecated("Use method with explicitly defined hide flag", ReplaceWith("Activity.showKeyboard(showFlag, hideFlag"))
fun Activity.showKeyboard(flag: Int = InputMethodManager.SHOW_FORCED) {
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(flag, 0)
}

@Deprecated("Use method with explicitly defined hide flag", ReplaceWith("Fragment.showKeyboard(showFlag, hideFlag"))
fun Fragment.showKeyboard(flag: Int = InputMethodManager.SHOW_FORCED) {
    activity?.showKeyboard(flag)
}

fun Activity.showKeyboard(showFlag: Int = InputMethodManager.SHOW_FORCED, hideFlag: Int = InputMethodManager.HIDE_IMPLICIT_ONLY) {
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(showFlag, hideFlag)
}

fun Fragment.showKeyboard(showFlag: Int = InputMethodManager.SHOW_FORCED, hideFlag: Int = InputMethodManager.HIDE_IMPLICIT_ONLY) {
    activity?.showKeyboard(showFlag, hideFlag)
}

fun Activity.hideKeyboard(flag: Int = InputMethodManager.HIDE_NOT_ALWAYS) {
    //Use the currently focused view to grab the correct window token; do nothing if no view has focus.
    currentFocus?.let { focus ->
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focus.windowToken, flag)
    }
}

fun Fragment.hideKeyboard(flag: Int = InputMethodManager.HIDE_NOT_ALWAYS) {
    activity?.hideKeyboard(flag)
}

@Deprecated("Use method with explicitly defined hide flag", ReplaceWith("View.showKeyboard(showFlag, hideFlag"))
fun View.showKeyboard(flag: Int = InputMethodManager.SHOW_FORCED) {
    val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(flag, 0)
}

fun View.showKeyboard(showFlag: Int = InputMethodManager.SHOW_FORCED, hideFlag: Int = InputMethodManager.HIDE_IMPLICIT_ONLY) {
    val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(showFlag, hideFlag)
}

/**
 * Using window token to hide keyboard.
 * @see  [InputMethodManager.hideSoftInputFromWindow]
 */
fun View.hideKeyBoard(flag: Int = InputMethodManager.HIDE_NOT_ALWAYS) {
    // Unlike the activity version, this reads the window token from the receiver itself rather
    // than from the focused view.
    val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, flag)
}

/**
 * Wraps the lambda in a listener that ignores the control and text arguments; because the edit
 * text holds a single listener, this replaces any earlier one.
 */
fun KeyboardEditText.onImeBack(block: () -> Unit) {
    setOnEditTextImeBackListener(object : EditTextImeBackListener {
        override fun onImeBack(ctrl: KeyboardEditText, text: String) {
            block()
        }
    })
}

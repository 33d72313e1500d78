/*
 * Keyboard helpers: toggling the soft keyboard from an activity or fragment through
 * InputMethodManager, and a lambda shortcut for the back-key listener of KeyboardEditText.
 */
package be.garmevik.collectandgo.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

fun Activity.showKeyboard(showFlag: Int = InputMethodManager.SHOW_FORCED, hideFlag: Int = InputMethodManager.HIDE_IMPLICIT_ONLY) {
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(showFlag, hideFlag)
}

fun Fragment.showKeyboard(showFlag: Int = InputMethodManager.SHOW_FORCED, hideFlag: Int = InputMethodManager.HIDE_IMPLICIT_ONLY) {
    // Does nothing when the fragment has no activity.
    activity?.showKeyboard(showFlag, hideFlag)
}

fun KeyboardEditText.onImeBack(block: (() -> Unit)) {
    setOnEditTextImeBackListener(object : EditTextImeBackListener {
        // The view and text are dropped; block takes no arguments.
        override fun onImeBack(ctrl: KeyboardEditText, text: String) {
            block()
        }
    })
}

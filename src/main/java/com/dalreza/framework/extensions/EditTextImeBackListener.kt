package com.dalreza.framework.extensions

/**
 * Called when the keyboard is dismissed with back from a [KeyboardEditText]
 */
interface EditTextImeBackListener {
    /**
     * Receives the control that lost the keyboard and its current text.
     */
    fun onImeBack(ctrl: KeyboardEditText, text: String)
}

package com.dalreza.framework.extensions

import android.content.Context
import android.view.ViewManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.jetbrains.anko.custom.ankoView

/**
 * Create a [TextInputEditText] from the Material library and initialize it with the given [init] function.
 */
inline fun ViewManager.textInputEditText(theme: Int = 0, init: TextInputEditText.() -> Unit) =
        ankoView({ TextInputEditText(it) }, theme, init)

/**
 * Create a [TextInputEditText] from the Material library.
 */
fun ViewManager.textInputEditText() = textInputEditText {}

/**
 * Create a [TextInputLayout] from the Material library and initialize it with the given [init] function.
 */
inline fun ViewManager.textInputLayout(theme: Int = 0, init: TextInputLayout.() -> Unit) =
        ankoView({ TextInputLayout(it) }, theme, init)

/**
 * Create a [TextInputLayout] from the Material library.
 */
fun ViewManager.textInputLayout() = textInputLayout {}


/**
 * Builds a TextInputLayout from a Context with no parent ViewManager, using the default theme 0.
 */
inline fun Context.textInputLayout(init: _TextInputLayout.() -> Unit): TextInputLayout {
    return ankoView(`$$Anko$Factories$DesignViewGroup`.TEXT_INPUT_LAYOUT, 0, init)
}

/**
 * Same as textInputLayout, with an explicit theme; 0 means the context's own theme.
 */
inline fun Context.themedTextInputLayout(theme: Int = 0, init: _TextInputLayout.() -> Unit): TextInputLayout {
    return ankoView(`$$Anko$Factories$DesignViewGroup`.TEXT_INPUT_LAYOUT, theme, init)
}

fun Context.textInputLayout(): TextInputLayout {
    return textInputLayout {}
}

fun Context.themedTextInputLayout(theme: Int = 0): TextInputLayout {
    return themedTextInputLayout(theme) {}
}

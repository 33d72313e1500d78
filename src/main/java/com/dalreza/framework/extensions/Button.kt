/*
 * Each helper sets isEnabled, so disable(true) matches enable(false).
 */
package com.dalreza.framework.extensions

import android.widget.Button

fun Button.enable(enabled: Boolean = true) {
    isEnabled = enabled
}

fun Button.disable(disabled: Boolean = true) {
    isEnabled = !disabled
}

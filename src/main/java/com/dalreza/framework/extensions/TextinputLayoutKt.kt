/*
 * Runs the validator on the inner EditText's text. Without an EditText, the validator gets the
 * string "null".
 */
package com.dalreza.framework.extensions

import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.validate(validator: String.() -> Boolean): Boolean {
    return editText?.text.toString().validator()
}

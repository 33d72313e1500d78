/*
 * Adds EditText helpers: a lambda called after each text change, a text property that reads and
 * writes plain strings, and an input-type tweak meant to block emoji entry.
 */
package com.dalreza.framework.extensions

import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText

/**
 * Auto listen on text changes
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null editable becomes the string "null" here through Kotlin's nullable toString.
            afterTextChanged.invoke(editable.toString())
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * Editable text as string
 */
var EditText.textString: CharSequence?
    get() = this.text.toString()
    set(value) {
        // Assigning null leaves the current text unchanged instead of clearing it.
        value?.let {
            this.setText(it)
        }
    }

/**
 * No Emojis
 */
fun EditText.noEmojis() {
    val defaults = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    // The flag is OR'ed in, so the input type's existing bits are kept.
    inputType = (inputType or defaults)
    setTypeface(Typeface.DEFAULT)
}

package be.garmevik.collectandgo.extensions

import android.graphics.Typeface
import android.text.InputType
import android.widget.EditText

fun EditText.noEmojis() {
    // The visible-password variation keeps keyboards from offering emojis
    inputType = inputType or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    // Sets the default typeface again, since the password variation can switch the field to a
    // monospace font.
    setTypeface(Typeface.DEFAULT)
}

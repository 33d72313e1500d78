/*
 * Extensions for TextView and EditText that clear, read and style text, convert HTML in both
 * directions, and react to focus, key and click events through Anko coroutine listeners. They also
 * place or remove a compound drawable on one side at a time. addIcon and removeIcon read
 * compoundDrawables and pass back every side they leave alone, so icons on the other sides stay.
 * fromImage builds a drawable with bounds that suits addIcon's icon lambda.
 */
package com.dalreza.framework.extensions

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import android.view.View
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onFocusChange
import org.jetbrains.anko.sdk25.coroutines.onKey

fun TextView.underline() {
    text = text.underline()
}

fun TextView?.toDouble() = this?.text?.toString()?.toDouble() ?: 0.0

fun TextView.clear() {
    text = ""
}

fun TextView.clearOnFocus() {
    onFocusChange { view, hasFocus ->
        if (hasFocus)
            (view as? TextView)?.clear()
    }
}

fun TextView.isEmpty() = text.isEmpty()

fun TextView.isNotEmpty() = !isEmpty()

fun EditText.changeFocusOnBackspace(view: View) {
    // Moves focus to the given view when delete is pressed while this field is already empty, for
    // example to step back to an earlier field.
    onKey { _, keyCode, _ ->
        if (length() == 0 && keyCode == KeyEvent.KEYCODE_DEL)
            view.requestFocus()
    }
}

fun EditText.clearOnClick() {
    onClick { clear() }
}

var TextView.html: String
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        /**
         * Wraps the current text in a Spanned copy, keeping its spans, so plain TextViews work too.
         */
        Html.toHtml(SpannableString(text), Html.FROM_HTML_MODE_COMPACT).toString()
    else
        Html.toHtml(SpannableString(text)).toString()
    set(value) {
        // On API 24 and above the compact mode flag is passed, and older versions use the
        // single-argument call.
        text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT)
        else
            Html.fromHtml(value)
        // Makes links in the parsed HTML respond to taps. Without it, the link spans show but do
        // nothing when tapped.
        movementMethod = LinkMovementMethod.getInstance()
    }

fun TextView.addIcon(orientation: OrientationDrawable = OrientationDrawable.LEFT, icon: TextView.() -> Drawable) {
    val drawable = icon()

    when (orientation) {
        OrientationDrawable.LEFT -> setCompoundDrawables(drawable,
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3])

        OrientationDrawable.TOP -> setCompoundDrawables(compoundDrawables[0],
                drawable,
                compoundDrawables[2],
                compoundDrawables[3])

        OrientationDrawable.RIGHT -> setCompoundDrawables(compoundDrawables[0],
                compoundDrawables[1],
                drawable,
                compoundDrawables[3])

        OrientationDrawable.BOTTOM -> setCompoundDrawables(compoundDrawables[0],
                compoundDrawables[1],
                compoundDrawables[2],
                drawable)
    }

    // Sets 8.px of padding between text and drawables on every call, whichever side was changed.
    compoundDrawablePadding = 8.px

    invalidate()
}

/**
 * Bounds default to the box from 0,0 to 20.px by 20.px. This matters because setCompoundDrawables
 * draws nothing for a drawable whose bounds were never set.
 */
fun TextView.fromImage(
    left: Int = 0,
    top: Int = 0,
    right: Int = 20.px,
    bottom: Int = 20.px,
    image: () -> Bitmap
): Drawable = BitmapDrawable(resources, image()).also {
    it.setBounds(left, top, right, bottom)
}

fun TextView.removeIcon(vararg orientation: OrientationDrawable) {
    // With no sides given, all four drawables are cleared and the loop below runs zero times.
    if (orientation.isEmpty()) setCompoundDrawables(null, null, null, null)

    orientation.forEach {
        when (it) {
            OrientationDrawable.LEFT -> setCompoundDrawables(null,
                    compoundDrawables[1],
                    compoundDrawables[2],
                    compoundDrawables[3])

            OrientationDrawable.TOP -> setCompoundDrawables(compoundDrawables[0],
                    null,
                    compoundDrawables[2],
                    compoundDrawables[3])

            OrientationDrawable.RIGHT -> setCompoundDrawables(compoundDrawables[0],
                    compoundDrawables[1],
                    null,
                    compoundDrawables[3])

            OrientationDrawable.BOTTOM -> setCompoundDrawables(compoundDrawables[0],
                    compoundDrawables[1],
                    compoundDrawables[2],
                    null)
        }
    }
}

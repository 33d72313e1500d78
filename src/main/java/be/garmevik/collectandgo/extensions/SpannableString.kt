/*
 * Makes every match of a pattern in a spannable string clickable and colours it.
 */
package be.garmevik.collectandgo.extensions

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import java.util.regex.Pattern

fun SpannableString.makeSubStringClickable(findWord: String, action: () -> Unit, color: Int = Color.BLUE): SpannableString = apply {
    // findWord is compiled as a regular expression, so special characters act as regex syntax.
    val p = Pattern.compile(findWord).matcher(this)
    while (p.find()) {
        setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) = action()
            // Because super is not called, the default link colour and underline are never
            // applied, and only the given colour is set.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
            }
        }, p.start(), p.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

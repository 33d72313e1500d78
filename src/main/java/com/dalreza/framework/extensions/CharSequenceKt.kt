/*
 * Builds styled text: each helper copies the receiver into a new SpannableString carrying one span
 * over its whole length, and the plus operators join pieces through TextUtils.concat.
 */
package com.dalreza.framework.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.StyleSpan

/**
 * TextUtils.concat keeps the spans of Spanned operands, so a bold piece stays bold after joining;
 * with no Spanned operand the result carries no styling.
 */
operator fun CharSequence.plus(charSequence: CharSequence): CharSequence = TextUtils.concat(this, charSequence)

operator fun CharSequence.plus(string: String): CharSequence = TextUtils.concat(this, string)

operator fun CharSequence.plus(span: SpannableString): CharSequence = TextUtils.concat(this, span)

infix fun CharSequence.font(font: Int): CharSequence = SpannableString(this).run {
    setSpan(font.getFont(), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
    this
}

val CharSequence.bold: CharSequence
    get() = SpannableString(this).run {
        setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
        this
    }

val CharSequence.italics: CharSequence
    get() = SpannableString(this).run {
        setSpan(StyleSpan(Typeface.ITALIC), 0, length, 0)
        this
    }

val CharSequence.boldItalics: CharSequence
    get() = SpannableString(this).run {
        setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, length, 0)
        this
    }

/**
 * Converts to a String first, which drops any spans already on the receiver.
 */
fun CharSequence.underline(): SpannableString = toString().underline()

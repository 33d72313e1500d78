/*
 * Extension helpers that turn a String into styled spannable text, parsed dates, checked emails,
 * URLs with an added query parameter, asset file contents and measured pixel widths. Each style
 * helper wraps the string in a new SpannableString with one span covering index 0 to length, and
 * plus joins such pieces into one CharSequence.
 */
package com.dalreza.framework.extensions

import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import com.dalreza.framework.RefApplication
import com.dalreza.framework.utility.LanguageUtility
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

operator fun String.plus(span: SpannableString) = TextUtils.concat(this, span)
/**
 * Throws when the text does not match the pattern. The trailing Z is matched as a literal letter,
 * so no time zone is read from it.
 */
fun String.date() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).parse(this)!!

fun String.font(font: Int): CharSequence {
    return SpannableString(this).apply {
        setSpan(getFont(font), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

val String.bold: CharSequence
    get() = SpannableString(this).apply {
        setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
    }

val String.italics: CharSequence
    get() = SpannableString(this).apply {
        setSpan(StyleSpan(Typeface.ITALIC), 0, length, 0)
    }

val String.boldItalics: CharSequence
    get() = SpannableString(this).apply {
        setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, length, 0)
    }

fun String.isValidEmail() = android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.addParam(key: String, value: String) = Uri.parse(this).buildUpon().appendQueryParameter(key, value).build().toString()

fun String.underline() = SpannableString(this).apply {
    setSpan(UnderlineSpan(), 0, length, 0)
}

fun String.validate(validator: String.() -> Boolean): Boolean {
    return validator()
}

val String.stringAsset: String
    get() = RefApplication.instance.assets.open(this).let {
        // Sizes the buffer from available(), fills it with a single read call, closes the stream
        // and decodes the bytes as UTF-8.
        ByteArray(it.available()).apply { it.read(this); it.close() }.toString(Charsets.UTF_8)
    }

fun String.measureWidth(textsize: Float): Float {
    return Paint().apply {
        textSize = textsize
    }.measureText(this, 0, length)
}

// Converts "%@" placeholders into Java "%s" format specifiers
fun String.toAndroidForm(): String {
    return replace("%@", "%s")
}

/**
 * Unlike date, this returns null instead of throwing when parsing fails. It parses with a Locale
 * built from LanguageUtility.language.
 */
fun String.toDateFrom(format: String): Date? {
    return try {
        SimpleDateFormat(format, Locale(LanguageUtility.language)).parse(this)
    } catch (ex: Exception) {
        null
    }
}

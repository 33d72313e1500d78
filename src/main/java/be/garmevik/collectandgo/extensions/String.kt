/*
 * Converts API and display strings: flags become booleans, decimal text switches between dot and
 * comma forms, prices get euro form, date and time strings are reshaped, and simple markup becomes
 * bold spans. Each helper stands alone, and the last three are function forms of properties for
 * Java callers.
 */
package be.garmevik.collectandgo.extensions

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

import be.garmevik.collectandgo.model.logException

import com.dalreza.framework.extensions.format
import com.dalreza.framework.extensions.toDateFrom
import com.dalreza.framework.extensions.toStringWith

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Locale.ENGLISH
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * Both "Y" and "y" count as true, but "true" only counts in lowercase.
 */
val String.cogoApiBoolean: Boolean
    get() = uppercase(Locale.getDefault()) == "Y" || this == "true"

fun String.formatPrice(): String = this.replace(",", ".").toDouble().format(2).replace(".", ",")

val String.replaceCommaAndSemicolons: String
    get() = this.lowercase(Locale.getDefault()).replace(",", ".").replace(";", ".").replace("|", ".")

fun String.addChar(ch: Char, position: Int): String {
    val sb = StringBuilder(this)
    sb.insert(position, ch)
    return sb.toString()
}

fun String.toDateString(currentFormat: String, newFormat: String): String? {
    val inputDate = this.toDateFrom(currentFormat)
    return inputDate?.toStringWith(newFormat)
}

/**
 * Parses either yyyyMMdd or a dashed form with a two-digit year. For example, "05-Mar-24" gets
 * "20" prefixed to its year and becomes "05-Mar-2024". Parse failures are logged and give an empty
 * string.
 */
fun String.dateFormater(fromLocale: Locale = ENGLISH, requiredFormat: String = "EEEE dd/MM/yyyy"): String {
    var pattern = "yyyyMMdd"
    var scanResult = this

    val scanResultDate = scanResult.split("-")
    if (scanResultDate.size > 1) {
        scanResult = scanResultDate[0] + "-" + scanResultDate[1] + "-" + "20" + scanResultDate[2]
        pattern = "dd-MMM-yyyy"
    }

    val sdf = SimpleDateFormat(pattern, fromLocale)
    return try {
        val formatted = sdf.parse(scanResult) ?: throw ParseException("Date could not be parsed", 0)
        // The output is formatted in the default locale, not in fromLocale.
        SimpleDateFormat(requiredFormat).format(formatted)
    } catch (e: ParseException) {
        e.logException()
        e.printStackTrace()
        ""
    }
}

/**
 * The default pattern matches Date.toString output, and unparseable text throws a ParseException.
 */
fun String.toDate(fromLocale: Locale = ENGLISH, requiredFormat: String = "EEE MMM dd HH:mm:ss zzz yyyy"): Date = SimpleDateFormat(requiredFormat, fromLocale).parse(this) ?: Date()

/**
 * For example, "12.0" becomes "12", while "12.50" stays as "12,50".
 */
val String.formatDouble: String
    get() = this.replace(".", ",").run {
        if (endsWith(",0")) removeSuffix(",0") else this
    }

val String.formatFloat: Float?
    get() = this.replace(",", ".").toFloatOrNull()

/**
 * Replaces ||BREAK|| with newlines and bolds the text between <b> and </b>. For example, "a
 * <b>b</b> c" gives "a b c" with only "b" bold.
 */
val String.boldTag: SpannableStringBuilder
    get() {
        var message = this.replace("||BREAK||", "\n")

        val builder = SpannableStringBuilder()

        while (message.contains("<b>") && message.contains("</b>")) {
            builder.append(message.substringBefore("<b>"))

            message = message.substringAfter("<b>")
            StyleSpan(Typeface.BOLD).let {
                val before = builder.length

                builder.append(message.substringBefore("</b>"))
                builder.setSpan(
                    it,
                    before,
                    builder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                message = message.substringAfter("</b>")
            }
        }

        // The loop ends once either tag is missing, and whatever remains is appended without
        // styling.
        builder.append(message)

        return builder
    }

/**
 * Returns a formatted price
 */
fun String.toFormatPrice(discount: Boolean = false): String = if (this.isBlank()) "--" else {
    // Every minus sign is stripped, so any sign comes only from discount. For example, "-3.5" with
    // discount gives "-€ " followed by the formatted amount.
    val newAmount = this.toDouble().format(2).replace("-", "").replace(".", ",")
    "${if (discount) "-" else ""}€ $newAmount"
}

/**
 * "0930" gives "09:30", and input shorter than two characters throws.
 */
val String.readableTime: String
    get() = "${this.substring(0, 2)}:${this.substring(2, this.length)}"

val String.analyticsTime: String
    get() = "${this.substring(0, 2)}:${this.substring(2, 4)}:00"

/**
 * Bolds the text after the first case-insensitive match of matchWord, not the match itself. A null
 * or invalid pattern leaves the text plain.
 */
fun String.makeBold(matchWord: String?): SpannableStringBuilder {
    val word = SpannableStringBuilder(this)

    var hasStyleBeenApplied = false

    matchWord?.let { matchWordToLowercase ->
        try {
            Pattern.compile(matchWordToLowercase.lowercase(Locale.getDefault()))
        } catch (e: PatternSyntaxException) {
            null
        }?.matcher(this.lowercase(Locale.getDefault()))?.let { matcher ->

            while (matcher.find()) {
                // Only the first match sets a span; later matches are found but ignored.
                if (!hasStyleBeenApplied) {
                    try {
                        word.setSpan(StyleSpan(Typeface.BOLD), matcher.end(), this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } catch (e: Exception) {
                        // Do nothing
                    }
                    hasStyleBeenApplied = true
                }
            }
        }
    }

    return word
}

/**
 * Each dot in the pattern matches any character except a line break, so a space follows every full
 * group. For example, "abcdef" with 2 gives "ab cd ef ".
 */
fun String.addSpace(index: Int): String {
    val dots = ".".repeat(index)
    return Regex(dots).replace(this, "$0 ")
}

/** Function forms of the properties above, for callers that use them so. */
@JvmName("boldTagOf") fun String.getBoldTag() = boldTag
/**
 * The JvmName rename avoids a clash, because the formatFloat property getter already compiles to
 * getFormatFloat(String).
 */
@JvmName("formatFloatOf") fun String.getFormatFloat() = formatFloat
/**
 * This form takes the string as a parameter, but it would still clash with the formatDouble getter
 * on the JVM, so it is also renamed.
 */
@JvmName("formatDoubleOf") fun getFormatDouble(text: String) = text.formatDouble

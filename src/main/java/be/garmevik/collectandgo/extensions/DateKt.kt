/*
 * Formats Date values as localized day and month names, short display dates, analytics text and
 * whole-hour differences, and turns date text into a short display date. Names come from string
 * resources picked by a calendar field, while patterned output goes through SimpleDateFormat or
 * the framework's toStringWith; smartDate parses text and hands the result to one of the two short
 * formats, depending on the year.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.R
import com.dalreza.framework.extensions.get
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.toDateFrom
import com.dalreza.framework.extensions.toStringWith as frameworkToStringWith
import com.dalreza.framework.utility.LanguageUtility
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Maps the day-of-week field to a localized resource string; a value outside the seven Calendar
 * constants falls back to the literal UNKNOWN.
 */
fun Date.getDayOfWeek() : String =
    when ( get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> R.string.general_sunday.getString()
        Calendar.MONDAY -> R.string.general_monday.getString()
        Calendar.TUESDAY -> R.string.general_tuesday.getString()
        Calendar.WEDNESDAY -> R.string.general_wednesday.getString()
        Calendar.THURSDAY -> R.string.general_thursday.getString()
        Calendar.FRIDAY -> R.string.general_friday.getString()
        Calendar.SATURDAY -> R.string.general_saturday.getString()
        else -> "UNKNOWN"
    }

fun Date.getMonthOfYear() : String =
    when ( get(Calendar.MONTH)) {
        Calendar.JANUARY -> R.string.general_january.getString()
        Calendar.FEBRUARY -> R.string.general_february.getString()
        Calendar.MARCH -> R.string.general_march.getString()
        Calendar.APRIL -> R.string.general_april.getString()
        Calendar.MAY -> R.string.general_may.getString()
        Calendar.JUNE -> R.string.general_june.getString()
        Calendar.JULY -> R.string.general_july.getString()
        Calendar.AUGUST -> R.string.general_august.getString()
        Calendar.SEPTEMBER -> R.string.general_september.getString()
        Calendar.OCTOBER -> R.string.general_october.getString()
        Calendar.NOVEMBER -> R.string.general_november.getString()
        Calendar.DECEMBER -> R.string.general_december.getString()
        else -> "UNKNOWN"
    }
/**
 * Takes the first three characters of the localized day name and uppercases them, so the UNKNOWN
 * fallback becomes UNK.
 */
fun Date.getDayOfWeekEEE() : String = getDayOfWeek().substring(0, 3).toUpperCase()

fun Date.getToFullDateTextWithYear() : String  = frameworkToStringWith("EEE dd MMM yyyy").capitalize()

fun Date.getToFullDateText() : String  = frameworkToStringWith("EEE dd MMM")

/**
 * The fixed English locale keeps analytics values the same whatever the app language; the result
 * is the full day name followed by day-month-year with dashes, all lowercase.
 */
fun Date.getToAnalyticsText() : String = toStringWith("EEEE dd-MM-yyyy",Locale.ENGLISH).toLowerCase()

fun Date.toStringWith(format: String, locale: Locale = Locale(LanguageUtility.getLanguage())): String =
    SimpleDateFormat(format, locale).format(this)

/**
 * Divides the millisecond gap by 3,600,000 with integer division, which truncates toward zero: a
 * date 90 minutes ahead gives 1, and one 90 minutes behind gives -1.
 */
fun Date.houresTill(d: Date): Int =
        ((d.time - time) / (1000 * 60 * 60)).toInt()

/**
 * A date text (yyyyMMdd or yyyy-MM-dd, optionally followed by a time) shown as a short date with
 * the year only when it is not the current one; text that does not read as a date is returned as is.
 */
fun String.smartDate(): String {
    // The compact form is tried first, and the dashed form only when that parse yields null; take
    // never throws on short text.
    val date = (take(8).toDateFrom("yyyyMMdd") ?: take(10).toDateFrom("yyyy-MM-dd")) ?: return this
    val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    val year = Calendar.getInstance().apply { time = date }.get(Calendar.YEAR)
    return if (year == thisYear) date.getToFullDateText() else date.getToFullDateTextWithYear()
}

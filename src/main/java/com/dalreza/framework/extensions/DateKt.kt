package com.dalreza.framework.extensions

import com.dalreza.framework.utility.LanguageUtility
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * dateToString
 * Transform date to string with format dd/MM/yyy
 * @return String with format dd/MM/yyy
 */
fun Date.toText(): String = SimpleDateFormat("dd/MM/yyy").format(this)

/**
 * dateToString
 * Transform date to string with format dd/MM/yyy HH:mm
 * @return String with format dd/MM/yyy HH:mm
 */
fun Date.toTextWithHour(): String = SimpleDateFormat("dd/MM/yyy HH:mm").format(this)

/**
 * dateToString
 * Transform date to string with format yyyy-MM-dd'T'HH:mm:ssZ
 * @return String with format yyyy-MM-dd'T'HH:mm:ssZ
 */
fun Date.toZulu(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(this)

/**
 * Transform date to string with the supplied format, using the app language.
 * @return String with the supplied format
 */
fun Date.withFormat(format: String): String = SimpleDateFormat(format).format(this)

/**
 * dateToString
 * Transform date to string with the supplied format and the app language locale
 * @return String with the supplied format
 */
fun Date.toStringWith(format: String): String = SimpleDateFormat(format, Locale(LanguageUtility.language)).format(this)

/**
 * getDate
 * get date supplied field number
 * @return calendar supplied field number
 */
operator fun Date.get(field: Int): Int =  Calendar.getInstance().apply {
    // Uses the default time zone, so fields such as HOUR_OF_DAY depend on the device zone.
    time = this@get
}[field]

/**
 * isBetween
 * Is current date between two dates
 * @param from start date.
 * @param until end date.
 * @return true if date in range.
 */
fun Date.between(from: Date, until: Date) = after(from) && before(until)

/**
 * daysTill
 * get number of days between current date and supplied date
 *
 * @return days between date.
 */
fun Date.daysTill(date: Date): Int = TimeUnit.MILLISECONDS.toDays(date.time - time).toInt()

/**
 * weekdaysBefore
 * get number of days from current date up to supplied date, not counting Saturdays.
 * At least the following day is always checked.
 *
 * @return days between date.
 */
fun Date.weekdaysBefore(date: Date): Int {
    val calendar: Calendar = Calendar.getInstance().apply { time = this@weekdaysBefore }
    var countedDays = 0

    val targetCalendar: Calendar = Calendar.getInstance().apply { time = date }
    // The do-while always counts at least one day, so an earlier or equal target still returns 1
    // unless that next day is a Saturday. Example: Friday to the following Monday counts Sunday
    // and Monday, giving 2.
    do {
        calendar.add(Calendar.DATE, 1)
        if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            countedDays += 1
        }
    } while (calendar.before(targetCalendar))

    return countedDays
}

/**
 * toCalendar.
 * @return date to calendar.
 */
fun Date.toCalendar(): Calendar = Calendar.getInstance().apply {
    time = this@toCalendar
}

/**
 * Add to current date the amount of field.
 *
 * @return resulting date.
 */
fun Date.add(field: Int, amount: Int): Date {
    val calendar = Calendar.getInstance().apply { time = this@add }
    // Calendar rolls over larger fields, so adding 1 month to 31 January yields the last day of
    // February.
    calendar.add(field, amount)
    return calendar.time
}

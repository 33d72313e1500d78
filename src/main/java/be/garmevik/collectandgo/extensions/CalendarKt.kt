package be.garmevik.collectandgo.extensions

import java.util.Calendar
import java.util.Date

/*
* Return tomorrow date
* */
val Calendar.tomorrow: Date
    get() = this.run {
        // Mutates the receiver, so reading this twice on one instance moves two days ahead.
        add(Calendar.DAY_OF_YEAR, 1)
        time
    }


/**
 * @param year The year
 * @param month The month, zero-based as used by [Calendar]
 * @param day The day of the month
 */
fun getAge(year: Int, month: Int, day: Int): String {
    val dob = Calendar.getInstance()
    val today = Calendar.getInstance()
    dob.set(year, month, day)
    var age: Int = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)
    // Comparing day of year makes leap years shift the birthday by a day after February.
    if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
        age--
    }
    return age.toString()
}

/*
 * Builds and immediately shows the platform date and time pickers, starting from the given
 * Calendar's fields and passing the user's choice to a plain lambda. The Anko context and Fragment
 * variants only delegate to the Context variant. The Fragment variant goes through the host
 * activity. An optional init block runs on the dialog before it is shown.
 */
package com.dalreza.framework.extensions

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import androidx.fragment.app.Fragment
import java.util.Calendar
import org.jetbrains.anko.AnkoContext

fun AnkoContext<*>.datePickerDialog(
    calendar: Calendar = Calendar.getInstance(),
    onDateSet: (year: Int, month: Int, day: Int) -> Unit,
    init: (DatePickerDialog.() -> Unit)? = null
): DatePickerDialog = ctx.datePickerDialog(calendar, onDateSet, init)

fun Fragment.datePickerDialog(
    calendar: Calendar = Calendar.getInstance(),
    onDateSet: (year: Int, month: Int, day: Int) -> Unit,
    init: (DatePickerDialog.() -> Unit)? = null
): DatePickerDialog? {
    // When the fragment has no activity, this returns null and no dialog is created or shown.
    return activity?.datePickerDialog(calendar, onDateSet, init)
}

fun Context.datePickerDialog(
    calendar: Calendar = Calendar.getInstance(),
    onDateSet: (year: Int, month: Int, day: Int) -> Unit,
    init: (DatePickerDialog.() -> Unit)? = null
): DatePickerDialog {
    // The month is read from Calendar.MONTH, which counts from zero, so a March calendar starts
    // the picker at month 2, and onDateSet receives months on the same zero-based scale.
    val dialog = DatePickerDialog(
        this,
        DatePickerDialog.OnDateSetListener { _, year, month, day ->
            onDateSet.invoke(year, month, day)
        },
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH],
        calendar[Calendar.DAY_OF_MONTH]
    )
    // Runs before show, so any settings the caller applies here are in place when the dialog first
    // appears.
    init?.invoke(dialog)
    // Callers get back a dialog that is already showing and must not show it again.
    dialog.show()
    return dialog
}

fun AnkoContext<*>.timePickerDialog(
    calendar: Calendar = Calendar.getInstance(),
    is24Hour: Boolean = true,
    onTimeSet: (hour: Int, minute: Int) -> Unit,
    init: (TimePickerDialog.() -> Unit)? = null
): TimePickerDialog = ctx.timePickerDialog(calendar, is24Hour, onTimeSet, init)

fun Fragment.timePickerDialog(
    calendar: Calendar = Calendar.getInstance(),
    is24Hour: Boolean = true,
    onTimeSet: (hour: Int, minute: Int) -> Unit,
    init: (TimePickerDialog.() -> Unit)? = null
): TimePickerDialog? {
    return activity?.timePickerDialog(calendar, is24Hour, onTimeSet, init)
}

fun Context.timePickerDialog(
    calendar: Calendar = Calendar.getInstance(),
    is24Hour: Boolean = true,
    onTimeSet: (hour: Int, minute: Int) -> Unit,
    init: (TimePickerDialog.() -> Unit)? = null
): TimePickerDialog {
    // HOUR_OF_DAY is always 0 to 23, for example 15 at 3 PM; is24Hour changes only how the picker
    // shows that hour.
    val dialog = TimePickerDialog(
        this,
        TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            onTimeSet.invoke(hour, minute)
        },
        calendar[Calendar.HOUR_OF_DAY],
        calendar[Calendar.MINUTE],
        is24Hour
    )
    init?.invoke(dialog)
    dialog.show()
    return dialog
}

// Stand-in for Anko's dialog helpers (org.jetbrains.anko:anko-commons is not served here): an
// AlertBuilder over android.app.AlertDialog.Builder, with the members the app calls.
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

/**
 * In Anko, each property getter on AlertBuilder is marked as a compile error, and the interface
 * also has icon, customTitle and items members. Here the getters are plain: reading one compiles,
 * and AndroidAlertBuilder then throws at run time.
 */
interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context
    var title: CharSequence
    var titleResource: Int
    var message: CharSequence
    var messageResource: Int
    var customView: View
    var isCancelable: Boolean
    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun neutralPressed(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun neutralPressed(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun onCancelled(handler: (dialog: DialogInterface) -> Unit)
    fun build(): D
    fun show(): D
}

class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    override var title: CharSequence
        get() = throw UnsupportedOperationException("write only")
        set(value) { builder.setTitle(value) }
    override var titleResource: Int
        get() = throw UnsupportedOperationException("write only")
        set(value) { builder.setTitle(value) }
    override var message: CharSequence
        get() = throw UnsupportedOperationException("write only")
        set(value) { builder.setMessage(value) }
    override var messageResource: Int
        get() = throw UnsupportedOperationException("write only")
        set(value) { builder.setMessage(value) }
    override var customView: View
        get() = throw UnsupportedOperationException("write only")
        set(value) { builder.setView(value) }
    override var isCancelable: Boolean
        get() = throw UnsupportedOperationException("write only")
        set(value) { builder.setCancelable(value) }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }
    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }
    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }
    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }
    override fun neutralPressed(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNeutralButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }
    override fun neutralPressed(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNeutralButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }
    override fun onCancelled(handler: (dialog: DialogInterface) -> Unit) {
        builder.setOnCancelListener(handler)
    }

    override fun build(): AlertDialog = builder.create()
    override fun show(): AlertDialog = builder.show()
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply(init)

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder<DialogInterface>.() -> Unit)? = null): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply {
        if (title != null) this.title = title
        this.message = message
        init?.invoke(this)
    }

fun AlertBuilder<*>.okButton(handler: (dialog: DialogInterface) -> Unit) = positiveButton(android.R.string.ok, handler)

@Suppress("DEPRECATION")
fun Context.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null, init: (ProgressDialog.() -> Unit)? = null): ProgressDialog =
    ProgressDialog(this).apply {
        isIndeterminate = true
        if (title != null) setTitle(title)
        if (message != null) setMessage(message)
        init?.invoke(this)
        show()
    }

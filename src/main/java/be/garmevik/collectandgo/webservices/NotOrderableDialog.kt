/*
 * Fills an Anko alert builder with the product-not-orderable message and an OK button whose no-op
 * listener leaves the dialog simply to close.
 */
package be.garmevik.collectandgo.webservices

import android.content.DialogInterface

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString

import org.jetbrains.anko.AlertBuilder

internal object NotOrderableDialog : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.message = R.string.error_product_not_orderable.getString()
        builder.positiveButton(android.R.string.ok, NotOrderableDismissListener)
    }

}

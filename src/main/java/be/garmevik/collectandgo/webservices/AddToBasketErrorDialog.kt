/*
 * Fills an Anko alert builder with the add-to-basket error message and an OK button whose listener
 * does nothing, so tapping it only closes the dialog.
 */
package be.garmevik.collectandgo.webservices

import android.content.DialogInterface

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString

import org.jetbrains.anko.AlertBuilder

internal object AddToBasketErrorDialog : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.message = R.string.error_list_add_to_basket.getString()
        builder.positiveButton(android.R.string.ok, AddToBasketErrorDismissListener)
    }

}

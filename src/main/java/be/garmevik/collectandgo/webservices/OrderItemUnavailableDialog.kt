/*
 * Fills an Anko alert builder with the unavailable-article title and message plus an OK button;
 * its listener does nothing, so the button only closes the dialog.
 */
package be.garmevik.collectandgo.webservices

import android.content.DialogInterface

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString

import org.jetbrains.anko.AlertBuilder

internal object OrderItemUnavailableDialog : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.title = R.string.label_add_to_basket_article_unavailable_title.getString()
        builder.message = R.string.label_add_to_basket_article_unavailable_message.getString()
        builder.positiveButton(android.R.string.ok, OrderItemUnavailableDismissListener)
    }

}

/*
 * Builds the alert shown when an item has no stock left: a fixed message plus an OK button that
 * posts a RefreshBottomSheet event.
 */
package be.garmevik.collectandgo.webservices

import android.content.DialogInterface
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.events.RefreshBottomSheet
import com.talvino.framework.busmodule.Bus
import com.dalreza.framework.extensions.getString
import org.jetbrains.anko.AlertBuilder

/**
 * Being a function from AlertBuilder to Unit, the object can be handed straight to Anko's alert
 * call, as showStockAlert does.
 */
object NoStockAlert : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<out DialogInterface>) {
        alert.message = R.string.error_mealbox_amount_no_stock.getString()
        alert.positiveButton(android.R.string.ok) { Bus.post(RefreshBottomSheet("")) }
    }
}

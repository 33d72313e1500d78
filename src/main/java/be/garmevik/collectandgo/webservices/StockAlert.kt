/*
 * Shows a stock alert on the current activity: a partial-stock message when some quantity is still
 * available, otherwise the no-stock alert. OK on either alert posts a bottom-sheet refresh.
 */
package be.garmevik.collectandgo.webservices

import android.content.DialogInterface
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.extensions.isAre
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.getString
import org.jetbrains.anko.alert

/**
 * Returns the shown dialog, or null when no activity is current. Example: availableQ 3 puts 3 in
 * ||AMOUNT|| and, in ||UNIT||, the cart item's unit translated for 3.0, or Stuks when the item or
 * its unit is missing.
 */
fun showStockAlert(availableQ: Int, orderItemId: String): DialogInterface? {
    //Show stock notification
    return if (availableQ > 0) {
        // Null when the session has no cart or no line has this orderItemId.
        val item = session.cart?.items?.firstOrNull { it.orderItemId == orderItemId }

        currentCogoActivity?.alert {
            message = (
                R.string.error_mealbox_amount_partial.getString()
                    .replace("||ISARE||", availableQ.toFloat().isAre())
                    .replace("||AMOUNT||", "$availableQ")
                    .replace(
                        "||UNIT||",
                        item?.unit?.unitTranslation(availableQ.toFloat())
                            ?: "Stuks"
                    )
            )
            positiveButton(android.R.string.ok, RefreshBottomSheetOnOk)
        }?.show()
    } else {
        currentCogoActivity?.alert(NoStockAlert)?.show()
    }
}

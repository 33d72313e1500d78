/*
 * Builds a callback that fills the discounts total row with the cart's total adjustment. Tapping
 * the row's icon shows an info dialog. The dialog's positive button opens a remote-config address
 * for the current language with a view intent, then closes the dialog.
 */
package be.garmevik.collectandgo.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceItem
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.orders.Orderable

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.utility.LanguageUtility

fun TotalPriceItemLambda(cart:Orderable, act: Activity) = object : (TotalPriceItem.Builder) -> Unit {
	override fun invoke(totalPrice: TotalPriceItem.Builder) {
		totalPrice.title = R.string.label_checkout_review_totals_discounts.getString()
		// toFormatPrice gets the true flag only when the cart has an adjustment.
		totalPrice.price = (if (cart.hasAdjustment) cart.totalAdjustment.toFormatPrice(true)
		else cart.totalAdjustment.toFormatPrice())
		totalPrice.onIconClicked {
			act.alertShow(
				titleMsg = R.string.label_checkout_review_totals_discounts.getString(),
				bodyMsg = R.string.label_checkout_review_totals_discounts_info.getString(),
				negativeText = R.string.general_ok.getString(),
				possitiveBtn = {
					val info = if (LanguageUtility.getLanguage() == FR) RemoteConfigSession.xtraRequestFR else RemoteConfigSession.xtraRequestNL
					act.startActivity(Intent(Intent.ACTION_VIEW).apply {
						// The address is the FR remote-config value when the language equals FR,
						// and the NL value for any other language.
						data = Uri.parse(info)
					})
					it.dismiss()
				},
				positiveText = R.string.label_checkout_review_totals_discounts_request_xtra_card.getString()
			)
		}
	}
}

/*
 * Shows a dialog explaining why a mealbox order item can't be added as requested, with the branch
 * picked from the response's day and available quantity. If a day is given, it offers to choose a
 * time slot and then throws. If a positive quantity remains, it returns the partial-amount dialog.
 * Otherwise it shows an empty dialog on the main thread and throws, so callers must treat the
 * exception as the unavailable outcome.
 */
package be.garmevik.collectandgo.webservices

import android.content.DialogInterface
import android.content.Intent
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.extensions.isAre
import be.garmevik.collectandgo.model.cart.OrderItemResponse
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.withFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.alert

internal class OrderItemMealboxCheck
(
		val outer: OrderItemStep,
		val request: OrderItemResponse
)
{
	suspend fun run(): DialogInterface?
	{
		val day = request.day ?: ""
		val time = request.time ?: ""
		val date = request.getDate()

		if (day.isNotEmpty())
		{
			val dateString = "${date?.let({ it.withFormat("EEE d MMM") })} ${R.string.general_at.getString()} $time"

			currentCogoActivity?.run {
				alert {
					title = R.string.label_mealbox_alert_title_temp_unavailable.getString()
					message = R.string.label_mealbox_out_of_stock_temporary.getString().replace("||DATESTRING||", dateString)
					positiveButton(R.string.label_add_to_basket_livestock_no_handover_window_pick.getString()) {
						// The article goes into the session before the time-slot screen opens, so
						// it is already set when that screen starts.
						session.addOrder = outer.article
						currentCogoActivity?.let {
							val intent = Intent(it, TimeSlotSelectionActivity::class.java)
							it.startActivityForResult(intent, 1234, null)
						}
					}
					negativeButton(R.string.general_cancel.getString(), {
					})
				}.show()
			}

			// Thrown right after show(), so the dialog stays up while the caller's flow stops.
			throw Exception("Mealbox not available")
		}

		val availableQuantity = request.availableQuantity

		// A null quantity counts as 0 and falls through to the last branch; for example, 2 gives
		// 2F > 0 and the partial message.
		if ((availableQuantity?.toFloat() ?: 0F) > 0)
		{
			// Null when there is no current activity, so run() returns null.
			val alert = currentCogoActivity?.run {
				alert {
					val amountString = R.string.error_mealbox_amount_partial.getString()
					message = amountString
							.replace("||ISARE||", availableQuantity!!.toFloat().isAre())
							.replace("||AMOUNT||", availableQuantity.toString())
							.replace("||UNIT||",
									outer.article.currentUnit.unitTranslation(availableQuantity.toFloat()))
					positiveButton(android.R.string.ok,
							{
							})
				}.show()
			}

			return alert
		}

		// Only this branch switches to the main dispatcher; the earlier dialogs open on the
		// caller's context.
		withContext(Dispatchers.Main) {
			currentCogoActivity?.run {
				alert {
				}.show()
			}
		}
		throw Exception("Mealbox not available")
	}
}

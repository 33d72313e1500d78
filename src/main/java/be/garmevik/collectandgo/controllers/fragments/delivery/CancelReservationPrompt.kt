/*
 * Asks the user to confirm, then cancels the basket's reservation on a background coroutine. It
 * resets the clock's alert flags and timer on the main thread, reloads basket context data and
 * refreshes the fragment's home delivery address.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.wcsAuthenticatedService

import com.dalreza.framework.extensions.getString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CancelReservationPrompt(private val fragment: AddZipCodeFragment) : () -> Unit {
    override fun invoke() {
        fragment.alertShow(
            getString(R.string.general_warning),
            getString(R.string.label_warning_will_cancel_reservation),
            positiveText = getString(R.string.label_reservation_details_cancel),
            possitiveBtn = {
                GlobalScope.launch {
                    // Any exception skips the remaining steps and is ignored, so the user gets no
                    // feedback on failure.
                    try {
                        // The cancel call is skipped when there is no basket or order id, but the
                        // steps after it still run.
                        session.cartBasketModel?.orderId?.let {
                            wcsAuthenticatedService.cancelReservation(it)
                        }
                        withContext(Dispatchers.Main) {
                            clock.resetAlertFlagsAndTimer()
                        }
                        BasketControllerSync.loadBasketContextData(true)
                        fragment.updateHomeDeliveryAddress()
                    } catch (_: Exception) {
                    }
                }
            },
            negativeText = getString(R.string.general_cancel)
        )
    }
}

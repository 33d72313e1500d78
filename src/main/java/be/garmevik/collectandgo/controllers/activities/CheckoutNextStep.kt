/*
 * Advances the checkout one step on each click. Steps before the last sync the cart and rebuild
 * the list. The last step checks for a phone number on home delivery and checks the terms
 * agreement, then records the acceptance and confirms the reservation.
 */
package be.garmevik.collectandgo.controllers.activities

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.toolkit.views.CustAgreementsView

import com.dalreza.framework.extensions.getString

import org.jetbrains.anko.alert

fun CheckoutActivity.onNextStepClicked() {
    // The step is incremented before any check, so an early return or a failed terms check leaves
    // currentStep already advanced.
    currentStep++

    if (currentStep < steps.lastIndex) {
        syncCart()
        loadAdapter()
        checkoutButtonText()
    } else {
        // Check for phone number when Home Delivery has been selected
        if (session.isHomeDelivery) {
            if (phoneNumber.isNullOrEmpty()) {
                alertShow(
                    bodyMsg = R.string.error_checkout_phone_number_required.getString(),
                    okClick = {
                        findViewById<RecyclerView>(R.id.rv_checkout).smoothScrollToPosition(5)
                    }
                )
                return
            }
        }


        if (!findViewById<CustAgreementsView>(R.id.checkBox_terms_conditions).canProceed) {
            alert {
                message = R.string.label_checkout_terms_and_conditions_error.getString()
                positiveButton(android.R.string.ok) {}
            }.show()
        } else {
            SessionAnalytics.analyticsInterActionName = Interaction.ACCEPT_GENERAL_CONDITION.interactionName
            CogoAnalytics.trackEvent(
                Event.INTERACTION
            )
            // The agreement is saved only after the analytics event is sent, and just before the
            // reservation is confirmed.
            findViewById<CustAgreementsView>(R.id.checkBox_terms_conditions).saveAndProceed()
            confirmReservation()
        }
    }
}

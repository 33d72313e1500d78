/*
 * Reacts to a failed add-to-basket request for one article. handle() first posts a FAILURE
 * animation event for outer.productId on the Bus. Then, only for a CogoApiErrorException, it picks
 * a dialog by error code: a not-orderable notice, a prompt to pick a pickup point, a prompt to
 * pick a time slot, or a generic error. On their positive button, the two prompts store
 * outer.article in session.addOrder and start a selection activity from currentCogoActivity. When
 * that activity is null no dialog appears, but the event has still been posted.
 */
package be.garmevik.collectandgo.webservices

import android.content.Intent

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.BasketAction
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.errors.CogoApiErrorCode
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.model.exceptions.CogoApiErrorException
import be.garmevik.collectandgo.session

import com.talvino.framework.busmodule.Bus
import com.dalreza.framework.extensions.getString

import org.jetbrains.anko.alert

/**
 * outer supplies the productId used in every Bus event and the article handed to the session;
 * exception alone decides which dialog, if any, is shown.
 */
internal class OrderItemErrorHandler(private val outer: OrderItemSyncStep, private val exception: Exception) {

    fun handle() {
        // Show animation
        Bus.post(UpdateArticleEvent(outer.productId, AddToBasketAnimation.FAILURE, BasketAction.Add))

        // Any exception that is not a CogoApiErrorException stops here, after the failure
        // animation, with no dialog.
        when (exception) {
            is CogoApiErrorException -> {
                // Error codes not matched below fall through to the generic add-to-basket dialog
                // in the else branch.
                when (exception.error.errorC) {
                    CogoApiErrorCode.ERR_NOT_ORDERABLE -> currentCogoActivity?.alert{
                        NotOrderableDialog.invoke(this)
                    }?.show()
                    // The message swaps two placeholders; for example, with session.shop =
                    // Luxemburg, SHOP_TYPE_REQUIRED becomes Luxemburg's localizedName and
                    // SHOP_TYPE_CURRENT becomes BioPlanet's.
                    CogoApiErrorCode.ShopNotSupportedByHOP -> currentCogoActivity?.alert{
                        title = R.string.label_pickup_point_invalid_title.getString()
                        message = R.string.label_pickup_point_invalid.getString()
                            .replace("||SHOP_TYPE_REQUIRED||", session.shop.localizedName)
                            .replace("||SHOP_TYPE_CURRENT||", when(session.shop) {
                                // Garmevik and Luxemburg map to BioPlanet and BioPlanet maps back
                                // to Garmevik; a new Shop value must be added here and in the
                                // branch below.
                                Shop.Garmevik, Shop.Luxemburg -> Shop.BioPlanet
                                Shop.BioPlanet -> Shop.Garmevik
                            }.localizedName)
                        // Cancelling posts a second FAILURE event for the same product.
                        negativeButton(R.string.general_cancel.getString()) {
                            // Show animation
                            Bus.post(UpdateArticleEvent(outer.productId, AddToBasketAnimation.FAILURE, BasketAction.Add))
                        }
                        // The article goes into session.addOrder before the activity starts;
                        // afterwards a NONE-animation event refreshes the article without the
                        // failure effect.
                        positiveButton(R.string.label_pickup_point_invalid_select_pickup_point.getString()) {
                            // Set our addOrder article to our session
                            session.addOrder = outer.article
                            // Start pickup point selection, with an extra to keep assortment state when selecting
                            currentCogoActivity?.let {
                                val intent = Intent(it, PickupPointSelectionActivity::class.java)
                                KeepAssortmentStateExtra.invoke(intent)
                                // The time-slot branch below uses the same request code, 124.
                                it.startActivityForResult(intent, 124, null)
                            }
                            // Update the article without animation
                            Bus.post(UpdateArticleEvent(outer.productId, AddToBasketAnimation.NONE, BasketAction.Add))
                        }
                    }?.show()
                    // Laid out like the pickup-point branch above, but with time-slot strings and
                    // destination, and its positive button posts FAILURE rather than NONE.
                    CogoApiErrorCode.MissingBioHandoverWindow -> currentCogoActivity?.alert{
                        title = R.string.label_timeslot_invalid_title.getString()
                        message = R.string.label_timeslot_invalid_message.getString()
                            .replace("||SHOP_TYPE_REQUIRED||", session.shop.localizedName)
                            .replace("||SHOP_TYPE_CURRENT||", when(session.shop) {
                                // Same shop mapping as in the pickup-point branch; the two must be
                                // kept in step.
                                Shop.Garmevik, Shop.Luxemburg -> Shop.BioPlanet
                                Shop.BioPlanet -> Shop.Garmevik
                            }.localizedName)
                        negativeButton(R.string.general_cancel.getString()) {
                            // Show animation
                            Bus.post(UpdateArticleEvent(outer.productId, AddToBasketAnimation.FAILURE, BasketAction.Add))
                        }
                        positiveButton(R.string.label_timeslot_invalid_select_timeslot.getString()) {
                            // Set our addOrder article to our session
                            session.addOrder = outer.article
                            currentCogoActivity?.let {
                                val intent = Intent(it, TimeSlotSelectionActivity::class.java)
                                // Opens the time-slot screen with the END segment requested.
                                TimeSlotSegmentExtra.invoke(intent)
                                it.startActivityForResult(intent, 124, null)
                            }
                            // Show animation
                            Bus.post(UpdateArticleEvent(outer.productId, AddToBasketAnimation.FAILURE, BasketAction.Add))
                        }
                    }?.show()

                    else -> {
                        // Fallback for any other API error code: the plain error message with an
                        // OK button.
                        currentCogoActivity?.alert {
                            AddToBasketErrorDialog.invoke(this)
                        }?.show()
                    }
                }
            }
        }
    }


}

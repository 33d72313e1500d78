/*
 * Handles a tapped handover window by first checking that the shops the cart needs are offered,
 * then asking PlacesController to validate the choice. Cart shops come from the fragment's newShop
 * when set, otherwise from the session cart. The shared isProccessing flag is set on entry so that
 * taps arriving during handling are ignored. When validation reports out-of-range products, the
 * user is sent to ProductsNotInRangeActivity and the chosen slot is parked in the fragment's
 * holder fields. Otherwise the holder fields are filled and the lost-promotion flow starts.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.Intent
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.ProductsNotInRangeActivity
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.model.cart.shops
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import be.garmevik.collectandgo.model.testData.startProductLostPromotion
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.PlacesController
import com.dalreza.framework.extensions.getString
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.alert

class TimeslotSelectionHandler(internal val fragment: HandOverWindowFragment, private val isProccessing: Ref.BooleanRef) :
  (HandoverWindow) -> Unit {
  override fun invoke(selectedTimeslot: HandoverWindow) {
    // Ignore further selections while one is being handled
    if (isProccessing.element) return
    isProccessing.element = true

    val shopsInCart: MutableList<Shop> = mutableListOf()
    if (fragment.newShop != null) {
      shopsInCart.add(fragment.newShop!!)
    } else {
      session.cart?.shops?.let { shops ->
        shops.forEach { shopsInCart.add(it) }
      }
    }

    // A change exists if any cart shop is missing from the fragment's shops. For example, cart [A,
    // B] and fragment [A] gives true because B is absent.
    val isShopChange = shopsInCart.any { !fragment.shops.contains(it) }

    // The selected timeslot does not support every shop in the cart
    if (shopsInCart.isNotEmpty() && isShopChange) {
      currentCogoActivity?.alert {
        title = R.string.label_timeslot_does_not_support_cart_title.getString()

        // Only the first two cart shops are named, so [A, B, C] reads "A & B".
        var shopTypeA = shopsInCart.first().localizedName
        if (shopsInCart.size > 1) shopTypeA += " & ${shopsInCart[1].localizedName}"

        val shopTypeB = fragment.shops.first().localizedName

        message = R.string.label_timeslot_does_not_support_cart_message.getString()
          .replace("||SHOP_TYPE_A||", shopTypeA)
          .replace("||SHOP_TYPE_B||", shopTypeB)


        positiveButton(R.string.general_ok.getString()) { }
      }?.show()
      // The flag is cleared here so the user can pick another slot after dismissing the alert.
      isProccessing.element = false
      return
    }

    val activePickupPointId = fragment.currentHopId
    // The fragment's HOP id takes precedence over the session pickup point, and isLinkedToHop is
    // true only in that case.
    val pickupPointId = activePickupPointId ?: session.pickupPointId
    val selectedDay = fragment.selectedDay

    val isLinkedToHop = fragment.currentHopId != null

    if (selectedDay == null || pickupPointId == null) return


    // These wrappers carry this handler and the slot, so the cancel-order and empty-basket
    // responses can act on the same selection.
    val onEmptyBasketResponse = OnEmptyBasketResponse(this, selectedTimeslot)
    val onCancelOrderResponse = OnCancelOrderResponse(this, selectedTimeslot)

    PlacesController.checkValidation(selectedDay, pickupPointId, selectedTimeslot, fragment.shops, isLinkedToHop, onCancelOrderResponse, onEmptyBasketResponse, { validationData, isGuestCheckout ->

      fragment.lostPromotions = validationData.hasLostPromotions()
      fragment.lostPromotionsList = validationData.losingBasketPromotions

      if (validationData.hasNotInRangeProducts()) {

        val missingProductsIntent =
          Intent(fragment.requireActivity(), ProductsNotInRangeActivity::class.java)

        // Products are split by isLiveStock. False goes into missing_products and true into
        // missing_live_stock_products, while null lands in neither. Both extras are null when
        // productsNotInRange is null.
        missingProductsIntent.putExtra(
          "missing_products",
          validationData.productsNotInRange?.filter { it.isLiveStock == false }
            ?.map { it.orderItemId }?.toTypedArray()
        )
        missingProductsIntent.putExtra(
          "missing_live_stock_products",
          validationData.productsNotInRange?.filter { it.isLiveStock == true }
            ?.map { it.orderItemId }?.toTypedArray()
        )
        missingProductsIntent.putExtra("amendValidationFlow", true)

        // The choice is stored on the fragment because only the PRODUCT_NOT_IN_RANGE request code
        // comes back with the activity result.
        fragment.holderPickupPointId = pickupPointId
        fragment.holderSelectedDay = selectedDay
        fragment.holderSelectedTimeslot = selectedTimeslot
        fragment.holdercheckout = isGuestCheckout

        fragment.startActivityForResult(missingProductsIntent, fragment.PRODUCT_NOT_IN_RANGE)
      } else {
        fragment.holderPickupPointId = pickupPointId
        fragment.holderSelectedDay = selectedDay
        fragment.holderSelectedTimeslot = selectedTimeslot

        // The flag is reset after its value was already captured, and a null promotion list is
        // passed on as empty.
        fragment.lostPromotions = false
        fragment.startProductLostPromotion(fragment.lostPromotionsList ?: emptyList())
      }
    }, { isGuestCheckout ->
      fragment.handleTimeSlotSelection(
        pickupPointId,
        selectedDay,
        selectedTimeslot,
        isGuestCheckout
      )
    }, {

      }

    )
  }
}

/*
 * Fills a list adapter with the basket screen's rows: pickup-point and time-slot buttons, then
 * articles grouped under shop headers, then a clear-or-cancel link. It also shows or hides the
 * fragment's bottom bar and reserve button. Because the class is a function from the adapter to
 * Unit, the adapter is passed to invoke and rows are appended in the order the code runs. The
 * isAmending flag chooses between editing an existing order and building a fresh basket. A null or
 * itemless cart leads to an empty state instead.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.Intent
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.amendableBasket
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.basketTopButtons
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.categoryHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.emptyBasket
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.shopHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.buttonLink
import be.garmevik.collectandgo.extensions.addArticle
import be.garmevik.collectandgo.extensions.addArticles
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.views.PaintCodeButtonView

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.isNotNullOrEmpty
import com.dalreza.framework.extensions.show

/**
 * A null cart takes the same path as a cart with no items, so callers need not check it first.
 */
class BasketListBuilder(val fragment: BasketFragment, private val cart: Cart?, private val isAmending: Boolean) : (CogoListAdapter) -> Unit {
    override fun invoke(adapter: CogoListAdapter) {
        adapter.basketTopButtons {
            onPickupPointClicked {
                fragment.activity?.let { activity ->
                    val intent = Intent(activity, PickupPointSelectionActivity::class.java)
                    // With FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP together, an
                    // existing selection activity in the task is reused. Activities above it are
                    // finished, so repeated taps do not stack copies.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    activity.startActivity(intent, null)
                }
            }
            // The action gets this builder and the top-buttons receiver, so the time-slot click
            // can reach the fragment and those buttons.
            onTimeSlotClicked(
                    BasketTopButtonAction(this@BasketListBuilder, this)
            )
        }

        if (cart != null && cart.items.isNotEmpty()){
            if (isAmending){
                // Amending hides the reserve button. The amendable-basket row is added only when
                // toOrder() returns non-null; otherwise it is left out and the article rows still
                // follow.
                fragment.requireView().findViewById<PaintCodeButtonView>(R.id.btn_basket_reserve).hide()
                cart.toOrder()?.apply {
                    adapter.amendableBasket(LoadModelBuilderAction(this, this@BasketListBuilder, adapter))
                }
            } else {
                fragment.requireView().findViewById<PaintCodeButtonView>(R.id.btn_basket_reserve).show()
            }
            // requireView() throws if the fragment has no view yet, so invoke must run after the
            // view exists. The total-price lookup below tolerates a missing TextView through its
            // safe call.
            fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_basket_bottom).show()
            fragment.requireView().findViewById<TextView>(R.id.tv_total_price)?.text = cart.spannablePrice

            // Items whose availability is unknown end up in neither group
            val availableCart = cart.items.filter { it.available == true }.groupBy { it.shop }
            val unavailableCart = cart.items.filter { it.available == false }.groupBy { it.shop }

            // The shop header appears only if BioPlanet has at least one item with a known
            // availability.
            if (availableCart[Shop.BioPlanet].isNotNullOrEmpty || unavailableCart[Shop.BioPlanet].isNotNullOrEmpty) {
                adapter.shopHeader(Shop.BioPlanet)
                if (isAmending) {
                    // Amending filters by shop only, so items with unknown availability are listed
                    // too. Example: BioPlanet items A (available) and B (null) both show here,
                    // while a fresh basket shows only A.
                    adapter.addArticles(cart.items.filter { it.shop == Shop.BioPlanet }, fragment.requireActivity(), clickable = true, showComm = true)
                } else {
                    unavailableCart[Shop.BioPlanet]?.let {
                        adapter.categoryHeader {
                            category = getString(R.string.label_articles_unavailable)
                        }
                        // Unavailable articles go through addArticle one by one with true.
                        // Available ones use addArticles with clickable and showComm, after the
                        // unavailable block.
                        it.forEach { adapter.addArticle(it, fragment.requireActivity(), true) }
                    }
                    availableCart[Shop.BioPlanet]?.let { adapter.addArticles(it, fragment.requireActivity(), clickable = true, showComm = true)}
                }
            }
            // Luxemburg items share the Garmevik header, so this block runs when either shop has
            // items in either group.
            if (availableCart[Shop.Garmevik].isNotNullOrEmpty || unavailableCart[Shop.Garmevik].isNotNullOrEmpty || unavailableCart[Shop.Luxemburg].isNotNullOrEmpty || availableCart[Shop.Luxemburg].isNotNullOrEmpty) {
                // Luxemburg items never get a header of their own; they always appear under the
                // Garmevik header.
                adapter.shopHeader(Shop.Garmevik)
                if (isAmending) {
                    adapter.addArticles(cart.items.filter { it.shop == Shop.Garmevik || it.shop == Shop.Luxemburg }, fragment.requireActivity(), clickable = true, showComm = true)
                } else {
                    unavailableCart[Shop.Garmevik]?.let {
                        adapter.categoryHeader {
                            category = getString(R.string.label_articles_unavailable)
                        }
                        it.forEach { adapter.addArticle(it, fragment.requireActivity(), true) }
                    }
                    // Garmevik and Luxemburg each get their own unavailable header, so both can
                    // show under one shop header.
                    unavailableCart[Shop.Luxemburg]?.let {
                        adapter.categoryHeader {
                            category = getString(R.string.label_articles_unavailable)
                        }
                        it.forEach { adapter.addArticle(it, fragment.requireActivity(), true) }
                    }
                    // Available Garmevik articles come before available Luxemburg ones, and both
                    // come after all unavailable rows.
                    availableCart[Shop.Garmevik]?.let { adapter.addArticles(it, fragment.requireActivity(), clickable = true, showComm = true)}
                    availableCart[Shop.Luxemburg]?.let { adapter.addArticles(it, fragment.requireActivity(), clickable = true, showComm = true)}
                }
            }
            // This link is always the last row of a non-empty basket. Its title and action depend
            // on isAmending.
            adapter.buttonLink {
                title = getString(if (isAmending) R.string.label_reservation_details_cancel else R.string.label_reservations_clear)
                onclick {
                    if (isAmending){
                        // Cancelling an amended order hands the dialog texts to the fragment,
                        // which decides how to confirm and delete.
                        fragment.deleteOrder(
                            getString(R.string.label_reservations_cancel_title),
                            getString(R.string.label_reservations_cancel_message),
                            getString(R.string.general_yes),
                            getString(R.string.general_no)
                        )
                    } else {
                        // Only the positive button clears the basket through deleteAllItems; the
                        // negative button and dismissal do nothing.
                        fragment.alertShow(
                            getString(R.string.label_reservations_clear),
                            getString(R.string.label_reservations_clear_message),
                            isCancelable = true,
                            negativeText = getString(R.string.general_no),
                            possitiveBtn = { fragment.deleteAllItems() },
                            negativeBtn = {}
                        )
                    }
                }
            }
        } else {
            // The bottom bar with the total is hidden whenever there is nothing to list.
            fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_basket_bottom).hide()
            // A newly selected cart always shows the plain empty row. Otherwise the fragment shows
            // the last amendable order, and emptyBasket is used only when that order is null.
            if (session.isNewCartSelected) {
                adapter.emptyBasket()
            } else {
                session.lastAmendableOrder?.let { fragment.showEmptyAmendableBasket(it) }
                    ?: adapter.emptyBasket()
            }
        }
    }
}

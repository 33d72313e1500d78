/*
 * Shows the articles of one reservation as a list, with a toolbar title built from the shop name
 * and the item count. The values stored by instance are read lazily from the fragment arguments.
 * loadView looks up the matching order in the session's order history; if that order is amendable,
 * it puts an info message and an amend button above the shop header and the articles. Amending
 * makes that order the active cart behind a spinner, then either opens the basket tab or goes
 * back.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.HomeActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.shopHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.reservationButtons
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.simpleMessageHolder
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.addArticles
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.views.CogoPager
import be.garmevik.collectandgo.views.TabbarItemView

import com.dalreza.framework.extensions.getString

class ReservationArticlesFragment : CogoToolbarFragment() {

    companion object {

        /**
         * Stores the three values under the keys the lazy fields read back; items is copied into
         * an ArrayList because putParcelableArrayList requires that type.
         */
        fun instance(orderId: String, shop: Shop, items: List<OrderItem>) = ReservationArticlesFragment().apply {
            arguments = Bundle(1).apply {
                putString("orderId", orderId)
                putSerializable("shopname", shop)
                putParcelableArrayList("orderItemList", ArrayList<OrderItem>(items))
            }
        }

    }

    override val screen = Screen.PROFILE_RESERVATION_ARTICLES
    override val layout = R.layout.fragment_reservation_articles
    override val toolbar get() = requireView().findViewById<Toolbar>(R.id.toolbar_reservation_articles)
    val shop by lazy { arguments?.getSerializable("shopname") as Shop? }
    /**
     * Falls back to an empty list, so loadView and localize can use items without null checks.
     */
    val items by lazy { arguments?.getParcelableArrayList<OrderItem>("orderItemList") ?: arrayListOf() }
    val orderId by lazy { arguments?.getString("orderId") }

    override fun loadListeners() = Unit

    override fun loadView() {
        with(requireView().findViewById<RecyclerView>(R.id.rv_reservations_articles)) {
            layoutManager = LinearLayoutManager(context)
            val adapter = CogoListAdapter()
            // If there is no history or no order matches orderId, only the shop header and the
            // articles are shown.
            session.orderHistory?.order?.firstOrNull { it.orderId == orderId }?.also { dto ->
                if (dto.isAmmendable) {
                    adapter.simpleMessageHolder {
                        message = R.string.label_reservation_details_info.getString()
                            .split("||CUTOFF||").let {
                                SpannableStringBuilder(it[0]).apply {
                                    // The span starts at the length before the append and ends at
                                    // the length after it, so only the appended text is bold: a
                                    // 20-character prefix plus 5 appended characters bolds 20..25.
                                    setSpan(StyleSpan(Typeface.BOLD), length, append(dto.aortAsText).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }
                    }
                    adapter.reservationButtons {
                        showAnnul = false
                        onAmendClicked {
                            // The spinner stays visible while selectAsActiveCart runs and is
                            // hidden before its Boolean result is used.
                            val shouldResolve = CogoSpinnerDialog().show(requireActivity()).run {
                                dto.selectAsActiveCart().also { hide() }
                            }
                            if (shouldResolve) {
                                (requireActivity() as? HomeActivity)?.apply {
                                    //Ensure basket is drawn from base fragment
                                    onParentFragment(findViewById<CogoPager>(R.id.vp_home).currentItem) {
                                        // Pops the current pager page's child back stack down to
                                        // its base entry; flag 0 keeps that entry itself.
                                        it.childFragmentManager.popBackStack(it.baseChildId, 0)
                                    }
                                    //Select shoppingcart tab
                                    findViewById<TabbarItemView>(R.id.tabbaritem_right).callOnClick()
                                }
                            } else {
                                // If the order could not be made the active cart, the user just
                                // leaves this screen.
                                requireActivity().onBackPressed()
                            }
                        }
                    }
                }
            }
            // The header is added only when the arguments held a shop.
            if (shop != null) { adapter.shopHeader(shop!!) }
            adapter.addArticles(items, requireActivity(), false, true, true)
            setAdapter(adapter)
        }
    }

    override fun localize() {
        toolbar?.apply {
            // One item uses the singular label; otherwise ||AMOUNT|| is replaced by the count, so
            // 3 items give "(… 3 …)" after the shop name.
            title = "${shop?.localizedName} " + "(${
                if (items.size == 1) R.string.label_products_count_single.getString() else
                R.string.label_products_count.getString().replace("||AMOUNT||",
                    if (items.size == -1) "..." else items.size.toString()
                )})"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter so the RecyclerView no longer holds the list built in loadView.
        with(requireView().findViewById<RecyclerView>(R.id.rv_reservations_articles)) {
            adapter = null
        }
    }

}

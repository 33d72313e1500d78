/*
 * Builds the promotion overview screen: each time the fragment resumes, it rebuilds a list of
 * promotion types, then appends category rows once the assortment loads. loadLists replaces the
 * adapter content right away with headers, dividers and clickable items that open detail screens.
 * It calls loadTop from inside that builder. loadTop fetches the assortment in a coroutine on the
 * main dispatcher and adds a second header with one entry per category. Tapping a category goes
 * through loadProducts to an articles screen.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import androidx.appcompat.widget.Toolbar

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoSearchBarFragment
import be.garmevik.collectandgo.controllers.fragments.EspotFragment
import be.garmevik.collectandgo.controllers.fragments.assortment.ArticlesFragment
import be.garmevik.collectandgo.extensions.addCategories
import be.garmevik.collectandgo.extensions.openItemWithAnimation
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.AssortmentEntry
import be.garmevik.collectandgo.model.enums.Discount
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.test.CogoIdlingResource
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.loadAssortment

import com.dalreza.framework.extensions.getString

import kotlinx.android.synthetic.main.fragment_discount.*
import kotlinx.android.synthetic.main.fragment_discount.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DiscountFragment : CogoSearchBarFragment() {

    override val screen = Screen.LISTS
    override val layout = R.layout.fragment_discount
    /**
     * The getter uses view!!, so reading the toolbar before the view exists or after it is
     * destroyed throws.
     */
    override val toolbar: Toolbar
        get() = view!!.toolbar_discount

    override fun loadView() {
        super.loadView()

        view!!.rv_discount.cogoList()
    }

    override fun localize() {
        super.localize()

        view!!.toolbar_discount.title = R.string.label_promotion_types_title.getString()
    }

    override fun onResume() {
        super.onResume()

        // Each resume resets the add-list context to the overview. The free-promotions row
        // switches it to FreeProduct on click, and coming back here switches it back.
        SessionAnalytics.currentAddList = CurrentList.PromotionOverview
        // replaceAll discards every earlier row, including categories added by a previous loadTop,
        // so the list is rebuilt fully on each resume.
        loadLists()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears the list's adapter once the view is torn down.
        rv_discount.adapter = null
    }

    private fun loadLists() {
        // This dialog is hidden right after the synchronous build below. Each click handler reuses
        // the same instance, showing it before opening a screen and hiding it after.
        val loading = CogoSpinnerDialog().show(requireActivity())

        // If the view is gone or the adapter is not a CogoListAdapter, no rows are built. loadTop
        // is then never called either, because the call sits inside the builder.
        val adapter = rv_discount?.adapter as? CogoListAdapter
        adapter?.replaceAll {
            header { title = R.string.label_promotion_types_promotion_type.getString() }

            item {
                title = Discount.PROMOTIONS_SERVICE_COST.label
                showArrow = true
                onClicked {
                    loading.show(requireActivity())
                    openItemWithAnimation(EspotFragment())
                    loading.hide()
                }
            }

            divider()

            item {
                title = Discount.PROMOTIONS_ALL.label
                showArrow = true
                onClicked {
                    loading.show(requireActivity())
                    openItemWithAnimation(
                            DiscountDetailFragment.instance(
                                    Discount.PROMOTIONS_ALL
                            )
                    )
                    loading.hide()
                }
            }

            // For the BioPlanet shop, both the red-price row and its leading divider are left out.
            // Keeping the divider inside the condition avoids a trailing divider.
            if (session.shop != Shop.BioPlanet) {
                divider()

                item {
                    title = Discount.PROMOTIONS_RED_PRICE.label
                    showArrow = true
                    onClicked {
                        loading.show(requireActivity())
                        openItemWithAnimation(
                                DiscountDetailFragment.instance(
                                        Discount.PROMOTIONS_RED_PRICE
                                )
                        )
                        loading.hide()
                    }
                }
            }

            // Shown only when the session allows free promotions. Its click also sets the add-list
            // context to FreeProduct before opening the detail screen.
            if (session.canShowFreePromotions) {
                divider()

                item {
                    title = Discount.PROMOTIONS_FREE.label
                    showArrow = true
                    onClicked {
                        loading.show(requireActivity())
                        SessionAnalytics.currentAddList = CurrentList.FreeProduct
                        openItemWithAnimation(DiscountDetailFragment.instance(Discount.PROMOTIONS_FREE))
                        loading.hide()
                    }
                }
            }

            // Category rows arrive later through add, so they always follow the promotion-type
            // rows.
            loadTop()
        }

        loading.hide()
    }

    private fun loadTop() {
        val loading = CogoSpinnerDialog()
        loading.show(requireActivity())

        // Runs on the main dispatcher, so the adapter can be touched after loadAssortment resumes.
        // rv_discount is looked up again afterwards with a safe call, so nothing is added if the
        // view has gone.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val assortment = loadAssortment()
                val subcategories = assortment.entries
                // An empty assortment is treated as a failure. It is logged by the catch below,
                // and no category header appears.
                if (subcategories.isEmpty()) {
                    throw IllegalStateException("There are no subcategories")
                }

                val adapter = rv_discount?.adapter as? CogoListAdapter
                adapter?.add {
                    header { title = R.string.label_promotion_types_by_category.getString() }

                    addCategories(subcategories) { loadProducts(it) }
                }
            } catch (e: Exception) {
                e.logException()
            }

            // The catch swallows all exceptions, so both the spinner hide and the idling-resource
            // decrement run on success and on failure.
            loading.hide()
            CogoIdlingResource.decrement()
        }
    }

    /**
     * Opens the articles screen for the tapped category, passing its name, its unique id and true.
     */
    private fun loadProducts(category: AssortmentEntry) {
        openItemWithAnimation(
            ArticlesFragment.instance(
                category.name,
                category.uniqueId,
                true
            )
        )
    }

    companion object {

        const val CATEGORY_DISCOUNT = "categoryDiscount"
    }
}

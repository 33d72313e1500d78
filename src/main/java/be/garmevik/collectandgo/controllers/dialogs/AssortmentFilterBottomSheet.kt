/*
 * Shows product facets as switch rows in a bottom sheet, keeps the entries the user switches on in
 * activeFilters, and reports each change through a callback and a badge event on the bus. onCreate
 * reads the facets, the already active entries and the offers flag from the arguments, then
 * subscribes to bus events that replace the facets or clear the selection. loadView decides, per
 * facet, whether to list only seven entries, and loadModel then rebuilds the whole adapter from
 * filters. Each switch toggle edits activeFilters and runs reloadFilters, which updates the clear
 * button, the badge, the analytics and the callback.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.moreLessItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.switchItem
import be.garmevik.collectandgo.extensions.lessThan
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.FacetEntry
import be.garmevik.collectandgo.model.assortment.FacetView
import be.garmevik.collectandgo.model.assortment.hasMinOneValidEntry
import be.garmevik.collectandgo.model.events.ClearFilterEvent
import be.garmevik.collectandgo.model.events.FilterBadgeEvent
import be.garmevik.collectandgo.model.events.UpdateFilterEvent
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.views.ButtonIconView
import be.garmevik.collectandgo.views.PaintCodeButtonView

import com.dalreza.framework.extensions.enable
import com.dalreza.framework.extensions.displayHeight
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.string
import com.dalreza.framework.extensions.show
import com.dalreza.framework.extensions.setHeight
import com.talvino.framework.busmodule.Bus

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.sdk25.coroutines.onClick

class AssortmentFilterBottomSheet : BaseBottomSheetDialogFragment() {
    companion object {
        private const val FILTERS: String = "filters"
        private const val ACTIVE_FILTERS: String = "activeFilters"
        private const val SHOW_OFFER_FILTER: String = "showOfferFilter"
        /**
         * Values go into the arguments Bundle so that they survive fragment recreation; show
         * defaults to true, which keeps the offers facet.
         */
        fun instance(filters: ArrayList<FacetView>, activeFilters: ArrayList<FacetEntry>, show: Boolean = true) = AssortmentFilterBottomSheet().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(FILTERS, filters)
                putParcelableArrayList(ACTIVE_FILTERS, activeFilters)
                putBoolean(SHOW_OFFER_FILTER, show)
            }
        }
    }

    override val contentlayout: Int get() = R.layout.bottom_sheet_assortment_filter
    override val screen: Screen.PRODUCT_FILTER get() = Screen.PRODUCT_FILTER

    /**
     * Replaced from the arguments, then changed in place both by loadModel (offers removal) and by
     * updateFilters.
     */
    private var filters: MutableList<FacetView> = mutableListOf()
    // Per facet name: whether only the first seven entries are listed
    var showOnlyFirstSeven = hashMapOf<String, Boolean>()
    private var showOffers: Boolean = true


    /**
     * Switch state matches entries by label, but switching off removes the first entry with an
     * equal value.
     */
    internal var activeFilters: ArrayList<FacetEntry> = arrayListOf()
    /**
     * A no-op until show(manager, block) sets it, so changes made before that are not reported.
     */
    private var onFilter: (activeFilters: ArrayList<FacetEntry>) -> Unit = {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            arguments?.let { args ->
                filters = args.getParcelableArrayList<FacetView>(FILTERS) ?: mutableListOf()
                showOffers = args.getBoolean(SHOW_OFFER_FILTER)
                activeFilters = args.getParcelableArrayList<FacetEntry>(ACTIVE_FILTERS) ?: arrayListOf()
            }
        } catch (e: Exception) {
            e.logException()
            // If the arguments cannot be read, the error is logged and the sheet closes, and the
            // fields keep their empty defaults.
            dismiss()
        }

        // Each subscription is added to one CompositeDisposable per fragment, kept in
        // Bus.disposables under this instance and created on first use.
        Bus.publishSubject.ofType(UpdateFilterEvent::class.java)
                .subscribe { updateFilters(it.filters.orEmpty()) }
                .let { disposable ->
                    val disposables = Bus.disposables[this] ?: CompositeDisposable().also { Bus.disposables[this] = it }
                    disposables.add(disposable)
                }

        // A clear event runs the same path as the clear button, including dismissing the sheet
        // when it is visible.
        Bus.publishSubject.ofType(ClearFilterEvent::class.java)
                .subscribe { clearFilter() }
                .let { disposable ->
                    val disposables = Bus.disposables[this] ?: CompositeDisposable().also { Bus.disposables[this] = it }
                    disposables.add(disposable)
                }
    }

    override fun localize() {
        super.localize()
        requireView().findViewById<TextView>(R.id.tv_empty_filter).text = R.string.label_products_filter_none.string
        (requireView().findViewById<TextView>(R.id.pcbv_clear_filters)).text = R.string.label_products_filter_clear.string
        (requireView().findViewById<TextView>(R.id.pcbv_apply_filters)).text = R.string.label_products_filter_show_results.string
    }

    override fun localizeAccessibility() {
        super.localizeAccessibility()
        requireView().findViewById<PaintCodeButtonView>(R.id.pcbv_clear_filters).contentDescription = R.string.accessibility_products_filter_clear.string
        requireView().findViewById<PaintCodeButtonView>(R.id.pcbv_apply_filters).contentDescription = R.string.accessibility_products_filter_show_results.string
        requireView().findViewById<ButtonIconView>(R.id.btn_bottom_sheet_close).contentDescription = R.string.accessibility_products_filter_close.string
    }

    /**
     * The apply button only records analytics and closes the sheet, because every toggle has
     * already been reported through onFilter.
     */
    override fun loadView() {
        title = R.string.label_products_filter_title
        requireView().findViewById<PaintCodeButtonView>(R.id.pcbv_apply_filters)?.onClick {
            CogoAnalytics.trackEvent(Event.FILTER)
            dismiss()
        }
        // Clear is enabled only while at least one entry is active; reloadFilters refreshes this
        // after each toggle.
        requireView().findViewById<PaintCodeButtonView>(R.id.pcbv_clear_filters)?.enable(activeFilters.isNotEmpty())
        requireView().findViewById<PaintCodeButtonView>(R.id.pcbv_clear_filters)?.onClick {
            clearFilter()
        }

        // For each facet with a valid entry, indexOfLast finds the last entry whose label is
        // active, or -1 if none is. That index goes through lessThan(7), and the result becomes
        // the facet's collapse flag before the first loadModel.
        filters.filter { it.entry.hasMinOneValidEntry() }.forEach { filter ->
            showOnlyFirstSeven[filter.name] =
                    filter.entry.indexOfLast { entry -> activeFilters.any { it.label == entry.label } }.lessThan(7)
        }

        loadModel()
        // The list is sized to the display height minus 60.px and 80.px.
        requireView().findViewById<RecyclerView>(R.id.rv_filters).setHeight(displayHeight - 60.px - 80.px)
    }

    /**
     * Builds a new adapter on every call: at load, after each more/less click and on
     * updateFilters.
     */
    internal fun loadModel() {
        requireView().findViewById<RecyclerView>(R.id.rv_filters)?.apply {
            layoutManager = LinearLayoutManager(context)
            val adapter = CogoListAdapter().apply {
                if (!showOffers)
                    // When offers are hidden, the facet named "aanbiedingen" (compared in lower
                    // case) is removed from filters itself, so later rebuilds no longer see it.
                    filters.filter { it.name.toLowerCase() != "aanbiedingen" }.let {
                        filters.clear()
                        filters.addAll(it)
                    }

                if (filters.isNotEmpty()) {
                    hideList(false)
                    var isAssortment = false
                    filters.filter { it.entry.hasMinOneValidEntry() }.forEach { filter ->

                        header {
                            // The facet named "parentcataloggroup" gets a localized title and sets
                            // isAssortment, which changes how its entry values are written below.
                            title = if (filter.name.toLowerCase() != "parentcataloggroup") {
                                isAssortment = false
                                filter.name
                            } else {
                                isAssortment = true
                                R.string.label_facet_assortment.string
                            }
                        }
                        // For example, a facet with 12 entries and its flag set to true shows
                        // entries 0 to 6. A facet with 7 or fewer entries always shows all of
                        // them.
                        val list = if (filter.entry.size > 7 && showOnlyFirstSeven[filter.name] == true) {
                            filter.entry.subList(0, 7)
                        } else {
                            filter.entry
                        }

                        list.forEach {
                            // The entry value is rewritten in place, so "42" becomes
                            // "parentCatgroup_id_search:<catalogId>_42". The contains check stops
                            // a second prefix on later rebuilds.
                            if (isAssortment && !it.value.contains("parentCatgroup_id_search")) it.value = "parentCatgroup_id_search:${session.catalogId}_${it.value}"
                            addFacet(this, it)
                            // Facets with more than 7 entries get a divider after every row
                            // because a more/less row follows; other facets get none after their
                            // last entry.
                            if (filter.entry.size > 7 || filter.entry.indexOf(it) != filter.entry.lastIndex) {
                                divider()
                            }
                        }

                        if (filter.entry.size > 7) {
                            val firstSevenOnly = showOnlyFirstSeven[filter.name] == true
                            // isMore is the opposite of the current collapse flag. A click flips
                            // the flag, rebuilds the list and scrolls back to this facet's header.
                            moreLessItem {
                                isMore = !firstSevenOnly
                                facetEntry = list.last()
                                onclick {
                                    showOnlyFirstSeven[filter.name] = !firstSevenOnly
                                    loadModel()
                                    itemsList
                                            .indexOfFirst { it is ListHeader && it.title == if (filter.name.toLowerCase() != "parentcataloggroup") filter.name else R.string.label_facet_assortment.string }
                                            .let {
                                                // itemsList belongs to the adapter that built this
                                                // row. Only rows after this facet's header change,
                                                // so the header's position is the same in the new
                                                // list.
                                                requireView().findViewById<RecyclerView>(R.id.rv_filters).scrollToPosition(it)
                                            }
                                }
                            }
                        }
                    }
                } else {
                    hideList()

                }
            }

            // Assigns the RecyclerView's adapter, not the local adapter of the same name.
            this.adapter = adapter
        }
    }

    /**
     * By default it hides the bottom buttons and shows the empty-filter label; passing false does
     * the reverse.
     */
    private fun hideList(emptyList: Boolean = true) {
        requireView().findViewById<ConstraintLayout>(R.id.cl_filter_bottom_buttons).show(!emptyList)
        requireView().findViewById<TextView>(R.id.tv_empty_filter).show(emptyList)
    }

    /**
     * With three active entries the badge gets "3"; with none it gets null. Analytics gets the
     * active labels with commas and semicolons replaced.
     */
    internal fun reloadFilters() {
        requireView().findViewById<PaintCodeButtonView>(R.id.pcbv_clear_filters)?.enable(activeFilters.isNotEmpty())
        Bus.post(FilterBadgeEvent(if (activeFilters.isNotEmpty()) activeFilters.size.toString() else null))
        val list = ArrayList<String>()
        for (element in activeFilters) {
            list.add(element.label.replaceCommaAndSemicolons)
        }

        SessionAnalytics.searchFilter = list
        onFilter(activeFilters)
    }

    /**
     * Each facet entry becomes a switch row whose initial state comes from a label match against
     * activeFilters.
     */
    private fun addFacet(adapter: CogoListAdapter, facetEntry: FacetEntry) {
        adapter.switchItem {
            title = facetEntry.label
            count = "(${facetEntry.count})"
            isActive = activeFilters.any { it.label == facetEntry.label }
            onSwitched { switched ->
                if (!switched) {
                    activeFilters.indexOfFirst { it.value == facetEntry.value }
                            .let { if (it != -1) activeFilters.removeAt(it) }
                } else {
                    // The entry is appended as it is. The selected-filter analytics are updated
                    // only when a switch is turned on.
                    activeFilters.add(facetEntry)
                    SessionAnalytics.currentSelectedFilters = activeFilters.map { it.label }
                    SessionAnalytics.currentFilter = facetEntry.label
                }
                reloadFilters()
            }
        }
    }

    /**
     * The callback is stored after super.show. Because show commits a fragment transaction, the
     * sheet is not yet on screen at this point.
     */
    fun show(manager: FragmentManager, onFilterBlock: (ArrayList<FacetEntry>) -> Unit) {
        super.show(manager, tag)
        this.onFilter = onFilterBlock
    }

    /**
     * Replaces the facet list in place and rebuilds it. Collapse flags set earlier are kept, and a
     * facet name with no flag shows all its entries because only true collapses.
     */
    fun updateFilters(filters: List<FacetView>) {
        this.filters.clear()
        this.filters.addAll(filters)
        loadModel()
    }

    /**
     * Resets the analytics and the badge, then passes the same, now empty activeFilters instance
     * to onFilter. The list is not rebuilt because the sheet closes when visible.
     */
    fun clearFilter(){
        SessionAnalytics.currentFilter = ""
        SessionAnalytics.currentSelectedFilters = emptyList()
        activeFilters.clear()
        Bus.post(FilterBadgeEvent(null))
        onFilter(activeFilters)
        if (this.isVisible) dismiss()
    }

    /**
     * Detaches the adapter from the list and passes this fragment to Bus.unsubscribe, the same key
     * its subscriptions are stored under.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.rv_filters).adapter = null
        Bus.unsubscribe(this)
    }
}

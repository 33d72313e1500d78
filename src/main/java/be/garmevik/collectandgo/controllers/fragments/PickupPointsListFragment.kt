package be.garmevik.collectandgo.controllers.fragments

import androidx.constraintlayout.widget.ConstraintLayout

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.scrollToPositionBy
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.emptySearchItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ItemPickupPoint
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.dividerFullLength
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.itemPickupPoint
import be.garmevik.collectandgo.extensions.createSearchNoResultContactLabel
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.pickuppoints.PickupPoint
import be.garmevik.collectandgo.session

import com.dalreza.framework.extensions.show
import com.dalreza.framework.extensions.string
import com.dalreza.framework.extensions.underline
import com.dalreza.framework.logmodule.Log

import kotlinx.android.synthetic.main.fragment_pickup_points_list.view.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Fragment used to display a list of pickup points
 */
class PickupPointsListFragment(val isFallBack: Boolean = false) : CogoFragment() {

    /* Properties =================================================================================================== */
    override val screen = Screen.PICKUP_POINT_SELECTION_LIST

    private var adapter: CogoListAdapter? = null

    override val layout: Int = R.layout.fragment_pickup_points_list

    /* Methods ====================================================================================================== */
    override fun loadListeners() {}

    override fun localize() {}

    /**
     * Load the fragment's UI
     */
    override fun loadView() {
        // Opening this screen marks the current flow as pickup rather than home delivery.
        session.currentFlowIsHomeDelivery = false
        // setup the cogo list that contains this page's content
        adapter = view!!.rv_pickup_points_list.cogoList()

        // setup the header toggle that switches to the map view
        view!!.tv_header_toggle.setText(R.string.label_pickup_point_select_view_map.string)
        view!!.tv_header_toggle.underline()
        // The map fragment is built once per view, so every tap on the toggle swaps in that same
        // instance.
        val fragment = PickupPointsMapFragment()
        view!!.tv_header_toggle.onClick {
            with(requireActivity().supportFragmentManager.beginTransaction()) {
                replace(R.id.container, fragment)
                commit()
            }
        }
        // The search bar stays hidden in fallback mode and is shown otherwise.
        requireActivity().findViewById<ConstraintLayout>(R.id.cl_search).show(!isFallBack)
        view!!.iv_toggle.setImageResource(R.drawable.ic_map)
    }

    override fun onResume() {
        super.onResume()
        // refresh the list
        adapter?.notifyDataSetChanged()

        // The list is rebuilt on every resume, so it follows the activity's current mode: search
        // results when search is on, the full list otherwise.
        with(requireActivity() as PickupPointSelectionActivity) {
            if (searchModeEnabled) {
                loadSearchPickupPoints(currentSearchPickupPoints)
            } else {
                loadPickupPoints()
            }
        }
    }

    /**
     * Drops the adapter reference held by the list view once the view is torn down. This line
     * reads view!! after super.onDestroyView(), so the view must still be reachable at that point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // remove the adapter when the view is destroyed
        view!!.rv_pickup_points_list.adapter = null
    }

    /**
     * Load the pickup points to the list. This is called when the screen shows a regular list (no search)
     */
    private fun loadPickupPoints() {
        // get pickup points from the activity. If the points aren't available, display a message saying so and exit
        val pickupPoints = (requireActivity() as PickupPointSelectionActivity).pickupPoints
        // Covers both a missing list and an empty one, so an empty message replaces any old rows
        // instead of leaving a stale list.
        if (pickupPoints == null || pickupPoints.isEmpty()) {
            onEmptyList()
            return
        }

        // this is a regular list, so loop over all the sections and add them
        adapter?.replaceAll {
            // Sorting before grouping keeps both the sections and the points inside each section
            // in name order, because groupBy preserves the order it meets keys in. Each section is
            // headed by the first character of the name, so names starting with "a" and "A" form
            // separate sections.
            pickupPoints.asSequence()
                // sort the points by their commercial name
                .sortedBy { pickupPoint ->
                    pickupPoint.placeCommercialName
                }.groupBy { pickupPoint ->
                    pickupPoint.placeCommercialName[0]
                }.forEach { (letter, itemPickupPointsPerLetter) ->
                    // group into sections per letter
                    // header with accessibility replacing ||LETTER|| with the starting letter
                    header {
                        title = letter.toString()
                        // The spoken header swaps the ||LETTER|| placeholder for the section
                        // letter, for example "B" for names that start with B.
                        accessibility = R.string.accessibility_handoverpoint_header.string.replace("||LETTER||", letter.toString())
                        textSize = 22f
                    }
                    addToCogoList(list = itemPickupPointsPerLetter, distanceShow = false)
                }
        }

        // Runs only after the list is filled, so the search for the selected point looks at the
        // new rows.
        scrollToSelected()
    }

    /**
     * Load the pickup points to the list. This is called when the screen shows a searched list
     */
    fun loadSearchPickupPoints(searchPickupPoints: List<PickupPoint>?) {
        // if no search results are available, display a message saying so and exit
        if (searchPickupPoints.isNullOrEmpty()) {
            onEmptyList()
            return
        }

        // only one section, on top when showing search results:
        // the points are shown in the order of their distance
        adapter?.replaceAll {
            header {
                // A count above one fills ||AMOUNT|| in the plural label, so 3 results give the
                // count "3". A single result uses its own label with no number.
                title = with(searchPickupPoints.size) {
                    if (this > 1) {
                        R.string.label_pickup_point_results.string.replace("||AMOUNT||", toString())
                    } else {
                        R.string.label_pickup_point_results_single.string
                    }
                }
                textSize = 22f
            }
            // Search results are listed nearest first and show their distance, unlike the
            // alphabetical list, which hides it.
            addToCogoList(list = searchPickupPoints.sortedBy { it.distance }, distanceShow = true)
        }
    }

    /**
     * Add the given list of pickup points to the adapter
     */
    fun addToCogoList(list: List<PickupPoint>, distanceShow: Boolean) {
        list.forEachIndexed { index, pickupPoint ->
            adapter?.let {
                it.itemPickupPoint {
                    this.pickupPoint = pickupPoint
                    this.showDistance = distanceShow
                    if (distanceShow) {
                        this.accessibilityDistance = R.string.accessibility_handoverpoint_distance.string
                    }
                    onItemClicked {
                        Log.debug("Pickuppoint click")
                        (activity as? PickupPointSelectionActivity)?.onPickupPointClicked(it, this.showDistance)
                    }
                }
                // A divider follows every point except the last, so a list of 4 points gets 3
                // dividers.
                if (index != list.lastIndex) {
                    it.dividerFullLength()
                }
                // This runs once per point, so adding n points refreshes the list n times.
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * Called when the list of pickup points is empty or null
     */
    private fun onEmptyList() {
        adapter?.replaceAll {
            emptySearchItem {
                title = R.string.label_pickup_point_no_results.string
                infoList = arrayListOf<CharSequence>(
                    R.string.label_pickup_point_search_no_results_info_1.string,
                    R.string.label_pickup_point_search_no_results_info_2.string,
                    requireActivity().createSearchNoResultContactLabel(R.string.label_pickup_point_search_no_results_info_3.string)
                )
            }
        }
    }

    /**
     * Scroll the recyclerview containing the list to the position of the selected pickup point, if one exists
     */
    private fun scrollToSelected() {
        // The position is the first pickup point row marked as selected. Rows with no pickup point
        // or no selection count as not selected.
        view!!.rv_pickup_points_list?.scrollToPositionBy {
            indexOfFirst { item ->
                item is ItemPickupPoint && item.pickupPoint?.isSelected ?: false
            }
        }
    }
}

/*
 * Shows the pickup points held by PickupPointSelectionActivity on a Google map, groups them into
 * clusters and moves the camera to fit them. The map arrives asynchronously in loadView. When it
 * is ready, loadMap builds the ClusterManager and its listeners, then loadPoints adds markers and
 * loadAllPoints picks a camera target. onResume copies the activity's points into allPickupPoints,
 * so the map or the data can arrive first, and each path checks that map and clusterManager exist.
 * searchPickupPoints keeps a separate list of search results, which item clicks check before the
 * full list, and every camera move goes through zoom.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.RootEnvironment
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.pickuppoints.PickupPoint
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.PickupPointMarker
import be.garmevik.collectandgo.views.PickupPointClusterRenderer

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.isNotNullOrEmpty
import com.dalreza.framework.extensions.underline
import com.dalreza.framework.logmodule.Log

import kotlinx.android.synthetic.main.fragment_pickup_points_map.view.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class PickupPointsMapFragment : CogoFragment() {
    override val layout = R.layout.fragment_pickup_points_map
    override val screen = Screen.PICKUP_POINT_SELECTION_MAP

    /**
     * Full set copied from the activity on each resume. If its first element is a fallback
     * scenario, the whole set counts as fallback and no markers are drawn.
     */
    private val allPickupPoints = mutableListOf<PickupPoint>()
    /**
     * Latest search results. An item click looks here first by branchId, so the activity can tell
     * a search hit from a plain point.
     */
    private val searchPickupPoints = mutableListOf<PickupPoint>()

    private var searchPosition: LatLng? = null

    private var map: GoogleMap? = null
    /**
     * Null until the map is ready. Most methods return early while it or map is null.
     */
    private var clusterManager: ClusterManager<PickupPointMarker>? = null

    override fun localize() = Unit

    /**
     * Requests the map asynchronously. When the map arrives, it is stored and configured, and in
     * search mode the activity's last search is replayed with isActiveFragment true, so an empty
     * result raises the alert.
     */
    override fun loadView() {

        (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)!!.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap?) {
                if (googleMap != null) {
                    map = googleMap
                    loadMap()

                    val activity = requireActivity() as PickupPointSelectionActivity
                    if (activity.searchModeEnabled) {
                        searchPickupPoints(activity.currentPostition, activity.currentSearchPickupPoints, activity.currentsIsCurrentLocation, true)
                    }
                } else {
                    Log.error("Unable to load map")
                }
            }
        })

        // The header link switches to the list view by replacing this fragment in R.id.container.
        view!!.tv_header_toggle.text = R.string.label_pickup_point_select_view_list.getString()
        view!!.tv_header_toggle.underline()
        view!!.tv_header_toggle.onClick {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, PickupPointsListFragment()).commit()
        }
        view!!.iv_toggle.setImageResource(R.drawable.ic_lijst)
    }

    override fun loadListeners() = Unit

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up any change to the activity's points. The camera is
        // reset here only when the map already exists, because loadMap handles the first
        // positioning.
        loadAllPickupPoints()
        if (map != null) loadAllPoints()
    }

    private fun loadMap() {
        if (map == null)
            return

        // Starts on the country view so the camera is not left at its default position before
        // points arrive.
        zoom(listOf())

        clusterManager = ClusterManager(context, map)
        clusterManager?.renderer = PickupPointClusterRenderer(requireContext(), map, clusterManager)

        // The cluster manager reclusters when the camera goes idle and also receives marker
        // clicks, so it is registered for both.
        map?.setOnCameraIdleListener(clusterManager)

        clusterManager?.setOnClusterItemClickListener { item ->
            val marker: PickupPoint? = searchPickupPoints.firstOrNull { it.branchId == item.pickupPoint.branchId }
            val activity: PickupPointSelectionActivity? = activity as? PickupPointSelectionActivity
            // If the clicked point is also in the search results, the search copy is passed with
            // true. Otherwise the marker's own point is passed with false.
            activity?.onPickupPointClicked(marker ?: item.pickupPoint, marker != null)
            true
        }
        clusterManager?.setOnClusterClickListener { cluster ->
            if (cluster.items.first().pickupPoint.isFallBackScenario) {
                zoom(listOf(), animation = true)
            } else {
                // zoom is called once per item and each move replaces the previous one, so the
                // last item with coordinates decides where the camera ends, at level 13.
                cluster.items.map {
                    val longitude = it.pickupPoint.longitude
                val latitude = it.pickupPoint.latitude
                    if (longitude != null && latitude != null) {
                        zoom(listOf(LatLng(latitude, longitude)))
                    } else {
                        zoom(listOf())
                    }
                }
            }
            true
        }

        map?.setOnMarkerClickListener(clusterManager)

        // Points are already present here when onResume ran before the map was ready.
        if (allPickupPoints.isNotNullOrEmpty) {
            loadPoints()
        }
    }

    /**
     * Markers are added only outside fallback. cluster() is then forced so they appear without
     * waiting for a camera move.
     */
    private fun loadPoints() {
        if (map == null || clusterManager == null)
            return

        if (!isFallback()) {
            allPickupPoints.forEach {
                val marker: PickupPointMarker = PickupPointMarker(it, requireContext())
                clusterManager?.addItem(marker)
            }

            clusterManager?.cluster()
        }

        loadAllPoints()
    }

    /**
     * Home delivery fits all points that have coordinates. Otherwise the camera goes to the point
     * whose placeId matches the session's pickup point, at level 13 when it has coordinates. With
     * no match, all points are fitted, or in fallback the whole country is shown.
     */
    private fun loadAllPoints() {
        if (session.isHomeDelivery) {
            zoom(allPickupPoints.toLatLngs())
        } else {
            val allPickupPoint = allPickupPoints.firstOrNull { it.placeId == session.pickupPointDetails?.placeId.toString() }

            allPickupPoint?.run {
                val longitude = allPickupPoint.longitude
                val latitude = allPickupPoint.latitude
                if (longitude != null && latitude != null) {
                    zoom(listOf(LatLng(latitude, longitude)))
                } else {
                    zoom(listOf())
                }
            } ?: run {
                if (isFallback()) {
                    zoom(listOf())
                } else {
                    zoom(allPickupPoints.toLatLngs())
                }
            }
        }
    }

    /**
     * List overload that converts to an array and keeps the same defaults.
     */
    private fun zoom(latLngs: List<LatLng>,
                     zoomLevel: Float = 13f,
                     animation: Boolean = false) = zoom(latLngs.toTypedArray(), zoomLevel, animation)

    private fun zoom(latLngs: Array<LatLng>,
                     zoomLevel: Float = 13f,
                     animation: Boolean = false) {
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        // Padding is a tenth of the screen width, e.g. 108 px on a 1080 px wide screen, and is
        // kept clear around every bounds fit.
        val padding = (screenWidth * 0.10).toInt()

        // No points shows the whole country, one point zooms in on it, several points are fitted into view
        val camera: CameraUpdate =
            if (map == null) {
                // This return leaves the whole method when there is no map, not just the
                // assignment.
                return
            } else if (latLngs.isEmpty()) {
                CameraUpdateFactory.newLatLngBounds(RootEnvironment.Belgium.bounds, screenWidth, screenHeight, padding)
            } else if (latLngs.size == 1) {
                CameraUpdateFactory.newLatLngZoom(LatLng(latLngs[0].latitude, latLngs[0].longitude), zoomLevel)
            } else {
                val builder =  LatLngBounds.Builder()
                latLngs.forEach {
                    builder.include(it)
                }
                CameraUpdateFactory.newLatLngBounds(builder.build(), screenWidth, screenHeight, padding)
            }

        // Only the fallback cluster click passes animation true. Every other caller jumps
        // instantly.
        if (animation) {
            map?.animateCamera(camera)
        } else {
            map?.moveCamera(camera)
        }
    }

    /**
     * Points missing either coordinate are dropped, so the result can be empty, and zoom then
     * shows the country.
     */
    private fun List<PickupPoint>.toLatLngs():List<LatLng> {
        return filter { it.latitude != null && it.longitude != null }.map { LatLng(it.latitude!!, it.longitude!!) }
    }

    private fun loadAllPickupPoints() {
        val activity = requireActivity() as PickupPointSelectionActivity
        val viewModelPickupPoints = activity.pickupPoints

        // Both lists are cleared, so old search hits stop matching item clicks. A null activity
        // list leaves allPickupPoints empty.
        allPickupPoints.clear()
        searchPickupPoints.clear()
        viewModelPickupPoints?.let { allPickupPoints.addAll(it) }

        // Old markers are removed before loadPoints adds the new set, so points are not duplicated
        // across resumes.
        clusterManager?.clearItems()

        if (map != null && clusterManager != null && allPickupPoints.isNotNullOrEmpty) {
            loadPoints()
        }
    }

    private fun isFallback(): Boolean {
        return allPickupPoints.firstOrNull()?.isFallBackScenario ?: false
    }

    /**
     * isActiveFragment limits the no-results alert to the times this view is meant to be showing.
     */
    fun searchPickupPoints(position: LatLng?, points: List<PickupPoint>?, isCurrentLocation: Boolean, isActiveFragment: Boolean) {
        searchPosition = position
        searchPickupPoints.clear()
        points?.let { searchPickupPoints.addAll(it) }

        if (searchPickupPoints.isEmpty() && isActiveFragment) {
            alertShow(R.string.general_warning.getString(), R.string.label_pickup_point_no_results.getString(), false, true)
        }

        // The my-location layer is toggled only when fine location permission is granted and a map
        // exists.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map?.isMyLocationEnabled = isCurrentLocation
        }

        val firstSearchPoint = searchPickupPoints.firstOrNull()

        // An empty or fallback result leaves the camera where it is. Otherwise the results are
        // fitted, plus the user's position for current-location searches, e.g. one result plus the
        // position gives two coordinates and so a bounds fit.
        if (firstSearchPoint != null && !firstSearchPoint.isFallBackScenario) {
            val latLngs = searchPickupPoints.toLatLngs().toMutableList()
            if (isCurrentLocation && position != null) {
                latLngs.add(position)
            }

            zoom(latLngs)
        }
    }
}

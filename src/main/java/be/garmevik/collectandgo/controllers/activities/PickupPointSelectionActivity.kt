/*
 * Lets the user pick a pickup (handover) point or switch to home delivery, with the chosen view
 * shown as a fragment in R.id.container. Points are read from the local database on IO coroutines
 * and handed to the current list or map fragment through updateSearchResults, which also keeps the
 * last position, list and location flag. The searchModeEnabled and searchGpsModeEnabled setters
 * drive the toolbar search UI and reset each other when search closes. A location search runs
 * checkLocationPermission, then getDeviceLocation, then CurrentLocationSearch. If no fix exists,
 * noLocationFound can start searchActiveLocation, whose updates call getDeviceLocation again until
 * onPause removes them.
 */
package be.garmevik.collectandgo.controllers.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.PickupPointsListFragment
import be.garmevik.collectandgo.controllers.fragments.PickupPointsMapFragment
import be.garmevik.collectandgo.controllers.fragments.delivery.PickupPointsDeliveryFragment
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.showKeyboard
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.assortment.OrderedArticle
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.pickuppoints.PickupPoint
import be.garmevik.collectandgo.utilities.DeleteHandler
import be.garmevik.collectandgo.controllers.activities.deleteOrderItems as deleteOrderItemsAsync
import be.garmevik.collectandgo.controllers.activities.switchHandoverPoint as switchHandoverPointAsync

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.hideKeyBoard
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.openAppSettings
import com.dalreza.framework.extensions.openPhoneLocationSettings
import com.dalreza.framework.extensions.show

import kotlinx.android.synthetic.main.activity_pickup_point_selection.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.appcompat.v7.coroutines.onQueryTextFocusChange
import org.jetbrains.anko.appcompat.v7.coroutines.onQueryTextListener
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk25.coroutines.onClick

class PickupPointSelectionActivity : CogoToolbarActivity() {

    /**
     * Set in loadView from rv_suggestions; until then it is null, so hideSuggestion's replaceAll
     * is skipped through the safe call.
     */
    internal var adapter: CogoListAdapter? = null

    /**
     * Assigning this flag also shows or hides rv_suggestions, so the flag and the list's
     * visibility stay in step.
     */
    var showSuggestions = false
        set(value) {
            field = value
            rv_suggestions.show(value)
        }

    override val toolbar: Toolbar
        get() = toolbar_pickup_point_selection

    override val layout: Int
        get() = R.layout.activity_pickup_point_selection

    internal val spinner: CogoSpinnerDialog by lazy { CogoSpinnerDialog() }

    /**
     * Read once on first access; a missing extra yields false.
     */
    internal val keepState: Boolean by lazy {
        intent.getBooleanExtra(KEEP_ASSORTMENT_STATE, false)
    }

    override val startEnterAnim: Int
        get() = R.anim.slide_in_right

    override val startExitAnim: Int
        get() = R.anim.slide_out_left

    override val finishEnterAnim: Int
        get() = R.anim.slide_in_left

    override val finishExitAnim: Int
        get() = R.anim.slide_out_right

    /**
     * Holds the position last given to updateSearchResults; text searches and full-list loads pass
     * none, so they reset it to null.
     */
    var currentPostition: LatLng? = null

    /**
     * LOCATION_PERMISSION links requestPermissions to onRequestPermissionsResult, and
     * PRODUCT_NOT_IN_RANGE is the request code onActivityResult checks before finishing.
     */
    companion object {
        private const val LOCATION_PERMISSION = 77777

        private const val PRODUCT_NOT_IN_RANGE = 121

        const val SELECT_TIME_SLOT = 443
        const val SELECT_TIME_SLOT_AMEND = 123

        const val KEEP_ASSORTMENT_STATE = "keep_assortment_state"
    }

    override val screen: Nothing? = null

    /**
     * Only true writes the query: "||DISTANCE||" in the placeholder becomes "15", and false as the
     * second argument fills the field without submitting it. Setting false leaves the query as it
     * is.
     */
    var searchGpsModeEnabled = false
        set(value) {
            field = value
            if (value) {
                sv_toolbar.setQuery(R.string.label_pickup_point_search_distance_placeholder.getString()
                            .replace("||DISTANCE||", 15.toString()), false)
            }
        }

    var isCollectionPointListRequired = false

    /**
     * On close, GPS mode is turned off first (its setter does nothing for false), then the query
     * and focus are cleared, so a GPS placeholder does not stay in the field.
     */
    var searchModeEnabled = false
        set(value) {
            field = value
            toolbar_cogo_search.show(searchModeEnabled)
            toolbar_pickup_point_selection.invisible(searchModeEnabled)
            pcbv_open_search.show(!searchModeEnabled)
            pcbv_search_location.show(!searchModeEnabled)
            if (!searchModeEnabled) {
                searchGpsModeEnabled = false
                sv_toolbar.setQuery("", false)
                sv_toolbar.clearFocus()
            }
        }

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    var pickupPoints: List<PickupPoint>? = null

    /**
     * Passed to PickupPointsListFragment each time the list segment is chosen.
     */
    var isFallBack = false

    private var locationCallback: LocationCallback? = null

    private lateinit var placesClient: PlacesClient

    /**
     * When set, onResume compares it with session.pickupPointId and backs out once the handover
     * point has changed; null turns the check off.
     */
    var formerHopId: String? = null

    var currentsIsCurrentLocation = false

    /**
     * Together with currentPostition and currentsIsCurrentLocation, this caches the last arguments
     * of updateSearchResults.
     */
    var currentSearchPickupPoints: List<PickupPoint> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun loadListeners() {
        // Adds swipe handling to the suggestion list through DeleteHandler.
        ItemTouchHelper(DeleteHandler(this, HopHistoryActionHandler(this))).attachToRecyclerView(rv_suggestions)

        // The start segment shows the list fragment and the end segment shows the delivery
        // fragment; returning true accepts the click.
        csb_view_selection.onSegmentClicked { isSegmentStart: Boolean, _ ->
            replaceFragment(
                if (isSegmentStart)
                    PickupPointsListFragment(isFallBack)
                else PickupPointsDeliveryFragment()
            )
            return@onSegmentClicked true
        }

        pcbv_open_search.onClick {
            startTextSearch()
        }

        // Turning search mode off already clears the query; the overlay is then hidden and the
        // full list reloaded so fragments show every point again.
        btn_close_search.onClick {
            searchModeEnabled = false
            sv_toolbar.setQuery("", false)
            v_overlay.hide()
            loadAllPickupPoints()
        }

        // The overlay is shown only when focus is gained during a text search, not a GPS search;
        // losing focus leaves it as is until it is tapped or search is closed.
        sv_toolbar.onQueryTextFocusChange { _, hasFocus ->
            if (hasFocus) {
                v_overlay.show(searchModeEnabled && !searchGpsModeEnabled)
            }
        }

        sv_toolbar.onQueryTextListener(handler = PickupPointSelectionActivitySearchListeners(this))

        pcbv_search_location.onClick {
            checkLocationPermission()
        }

        v_overlay.onClick {
            v_overlay.hide()
            sv_toolbar.hideKeyBoard(0)
        }
    }

    /**
     * The adapter is set before any search can use it, and Places must be initialized before
     * createClient. fusedLocationClient is assigned here; onPause touches it only when a location
     * callback exists.
     */
    override fun loadView() {
        super.loadView()
        adapter = rv_suggestions.cogoList()

        Places.initialize(applicationContext, R.string.google_maps_key.getString())
        placesClient = Places.createClient(this)

        v_overlay.backgroundColor = PaintCode.cogo_black_overlay

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        loadAllPickupPoints()

        // Without the "collectionPoint" extra, the first segment is preselected unless the session
        // is in home delivery.
        isCollectionPointListRequired = intent.getBooleanExtra("collectionPoint", false)
        if (!isCollectionPointListRequired) {
            csb_view_selection.firstSegmentSelected = !session.isHomeDelivery
        }
    }

    override fun localize() {
        localizeAccessibility()
        title = R.string.label_pickup_point_title.getString()
        csb_view_selection.textStart = R.string.label_pickup_point_handover_point.getString()
        // The language id "fr" picks the FR prices; any other id, including null, picks the NL
        // prices.
        csb_view_selection.textStartCost = if (session.currentLanguageId == "fr") RemoteConfigSession.collectNextDayPriceFR else RemoteConfigSession.collectNextDayPriceNL
        csb_view_selection.textEnd = R.string.label_pickup_point_home_delivery.getString()
        csb_view_selection.textEndCost = if (session.currentLanguageId == "fr") RemoteConfigSession.homeDeliveryPriceFR else RemoteConfigSession.homeDeliveryPriceNL

        sv_toolbar.queryHint = R.string.label_pickup_point_search_placeholder.getString()
        pcbv_open_search.text = R.string.label_pickup_point_search_placeholder.getString()
    }

    /**
     * Stops the updates started by searchActiveLocation and drops the callback, so no location
     * search fires while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        locationCallback?.let {
            fusedLocationClient.removeLocationUpdates(it)
        }
        locationCallback = null
    }

    override fun onResume() {
        super.onResume()

        // && binds tighter than ||, so the selector is shown when delivery is allowed outside
        // collection-point mode, or whenever shouldPreventHomeDeliveryOrder is true, even in
        // collection-point mode.
        csb_view_selection.show(!isCollectionPointListRequired && session.isDeliveryAllowed || session.shouldPreventHomeDeliveryOrder)
        // onBackPressed here first leaves search mode if it is on; only otherwise does the
        // activity close.
        if (formerHopId != null && formerHopId != session.pickupPointId) {
            onBackPressed()
        }
    }

    /**
     * With search mode on, a back press only closes the search, and a second press leaves the
     * screen.
     */
    override fun onBackPressed() {
        if (searchModeEnabled) {
            searchModeEnabled = false
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and results, such as a cancel, leave the activity open.
        if (requestCode == PRODUCT_NOT_IN_RANGE && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    fun localizeAccessibility() {
        csb_view_selection.contentDescriptionStart = R.string.accessibility_pickup_point_list.getString()
        csb_view_selection.contentDescriptionEnd = R.string.accessibility_pickup_point_map.getString()
        btn_close_search.contentDescription = R.string.accessibility_pickup_point_search_cancel.getString()
        pcbv_open_search.contentDescription = R.string.accessibility_pickup_point_search_start.getString()
        pcbv_search_location.contentDescription = R.string.accessibility_search_gps.getString()
    }

    /**
     * The database read stores the list in pickupPoints, which searchLocation later filters. The
     * last step always runs: when the read was empty or null, the fragments receive an empty list.
     */
    fun loadAllPickupPoints() {
        GlobalScope.launch(Dispatchers.IO) {
            spinner.show(this@PickupPointSelectionActivity)
            pickupPoints = database { pickUpPointDao.read() }
            spinner.hide()
            // Nothing stored yet: fetch the pickup points, which also stores them.
            if (pickupPoints.isNullOrEmpty()) PickupPointSelectionActivityLoadAllPickupPoints(this@PickupPointSelectionActivity).load()
            else withContext(Dispatchers.Main) { showPickupPoints(pickupPoints) }
            withContext(Dispatchers.Main) { updateSearchResults(searchPickupPoints = pickupPoints ?: emptyList()) }
        }
    }

    fun searchLocation(location: String) {
        GlobalScope.launch(Dispatchers.IO) {
            spinner.show(this@PickupPointSelectionActivity)

            // Matches are case-insensitive substrings of the post code, so "90" finds both "9000"
            // and "1190". Points without a post code never match, and an empty query matches every
            // point that has one. The database is searched only when pickupPoints is still null,
            // so a cached empty list gives no results.
            val foundPickupPoints = pickupPoints?.filter { pickupPoint ->
                pickupPoint.postCode?.let { postalCode ->
                    postalCode.contains(location, true)
                } ?: false
            } ?: database { pickUpPointDao.getPickupPoints(location) }

            spinner.hide()

            withContext(Dispatchers.Main) { updateSearchResults(searchPickupPoints = foundPickupPoints) }
        }
    }

    private fun searchCurrentLocation(position: LatLng) {
        GlobalScope.launch(Dispatchers.IO) {
            CurrentLocationSearch(this@PickupPointSelectionActivity, position).execute()
        }
    }

    /**
     * The cached values are stored first, then passed to whichever fragment is in the container.
     * With the delivery fragment or no fragment, they are only stored. The defaults give a null
     * position, an empty list and false.
     */
    fun updateSearchResults(position: LatLng? = null, searchPickupPoints: List<PickupPoint> = arrayListOf(), isCurrentLocation: Boolean = false) {
        currentPostition = position
        currentSearchPickupPoints = searchPickupPoints
        currentsIsCurrentLocation = isCurrentLocation
        when(val currentFragment = supportFragmentManager.findFragmentById(R.id.container)) {
            is PickupPointsListFragment -> {
                currentFragment.loadSearchPickupPoints(searchPickupPoints)
            }
            is PickupPointsMapFragment -> {
                currentFragment.searchPickupPoints(position, searchPickupPoints, isCurrentLocation, true)
            }
        }
    }

    /**
     * Empties the suggestion adapter, then hides its list through the showSuggestions setter.
     */
    fun hideSuggestion() {
        adapter?.replaceAll { }
        showSuggestions = false
    }

    /**
     * Runs on Main because it changes views; old suggestions are cleared before ShowHistoryTask
     * fills them again within this coroutine.
     */
    fun showHistory() {
        GlobalScope.launch(Dispatchers.Main) {
            hideSuggestion()
            ShowHistoryTask(this@PickupPointSelectionActivity).run { this@launch.showHistory() }
        }
    }

    /**
     * Search mode is turned on before focus is requested, so the focus listener sees it and shows
     * the overlay.
     */
    private fun startTextSearch() {
        searchModeEnabled = true
        sv_toolbar.requestFocus()
        showKeyboard()
        showHistory()
    }

    fun onPickupPointClicked(pickupPoint: PickupPoint, showDistance: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            PickupPointDetailsLoader(this@PickupPointSelectionActivity, pickupPoint, showDistance).load()
        }
    }

    /**
     * For an amendable order, a dialog that cannot be dismissed asks for confirmation first.
     * Continue switches with brandId only, so name is passed on as empty, and cancel does nothing.
     * Otherwise the switch happens at once, name included.
     */
    fun onSuggestionClick(brandId: String?, name: String? = null) {
        val cartBasketModel = session.cartBasketModel
        if (cartBasketModel != null && cartBasketModel.isAmendableOrder()) {
            alertShow(bodyMsg = R.string.label_warning_handoverpoint_switch_amend_message.getString(),
                    titleMsg = R.string.label_warning_handoverpoint_switch_amend_title.getString(),
                    isCancelable = false,
                    positiveText = R.string.label_warning_handoverpoint_switch_amend_continue.getString(),
                    negativeText = R.string.label_warning_handoverpoint_switch_amend_cancel.getString(),
                    possitiveBtn = {
                        switchHandoverPoint(brandId)
                    },
                    negativeBtn = { }
            )
        } else {
            switchHandoverPoint(brandId, name)
        }
    }

    private fun switchHandoverPoint(brandId: String?, name: String? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            // A null brandId or name is passed on as an empty string.
            switchHandoverPointAsync(brandId ?: "", name ?: "")
        }
    }

    /**
     * The positive button switches the handover point. The negative button finishes the screen and
     * then deletes the mealboxes on a GlobalScope coroutine, which outlives the activity. Entries
     * with no ordered-article form are dropped by mapNotNull.
     */
    fun showMealboxesAlert(mealboxes: List<CatalogEntryView>, brandId: String?) {
        alertShow(
                bodyMsg = R.string.label_warning_mealbox_choose_handover_window.getString(),
                titleMsg = R.string.general_warning.getString(),
                positiveText = R.string.label_mealbox_choose_handover_window.getString(),
                possitiveBtn = {
                    switchHandoverPoint(brandId)
                },
                negativeText = R.string.general_delete.getString(),
                negativeBtn = {
                    finish()

                    val orderItems: List<OrderedArticle> = mealboxes.mapNotNull { mealBox ->
                        mealBox.getAsOrderedArticle(mealBox.shopCode)
                    }

                    deleteOrderItems(orderItems)
                })
    }

    private fun deleteOrderItems(orderItems: List<OrderedArticle>) {
        GlobalScope.launch(Dispatchers.IO) {
            orderItems.let {
                deleteOrderItemsAsync(it)
            }
        }
    }


    /**
     * Callers reach this only after the permission is granted, and a SecurityException still ends
     * in the no-location dialog. A disabled GPS provider leads to the settings prompt and no
     * search.
     */
    @SuppressLint("MissingPermission")
    private fun getDeviceLocation() {
        try {
            val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsNotEnabed()
                return
            }

            // Clearing an empty query would reload the full list, which could land after this search's results.
            if (sv_toolbar.query.isNotEmpty()) sv_toolbar.setQuery("", false)

            // A successful task with a null result falls back to the LocationManager's last GPS
            // fix; if both are null, or the task fails, the no-location dialog appears.
            fusedLocationClient.lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    task.result?.let {
                        searchCurrentLocation(LatLng(it.latitude, it.longitude))
                    } ?: let {
                        val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        location?.let {
                            searchCurrentLocation(LatLng(it.latitude, it.longitude))
                        } ?: noLocationFound()
                    }
                } else {
                    noLocationFound()
                }
            }
        } catch (e: SecurityException) {
            e.logException()
            noLocationFound()
        }
    }

    private fun checkLocationPermission() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getDeviceLocation()
        } else {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            LOCATION_PERMISSION -> {
                // An empty grantResults gives null here, which counts as denied. A denial with no
                // rationale to show means "don't ask again", so app settings are offered; a denial
                // that still allows a rationale shows nothing.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    getDeviceLocation()
                } else if (permissions.isNotEmpty() && !shouldShowRequestPermissionRationale(permissions.first())) {
                    permissionNeverAskAgainDenied()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Asks for at most three high-accuracy fixes one second apart, delivered on the main looper.
     * Each non-null fix calls getDeviceLocation, which then reads the refreshed last location, so
     * up to three searches can run. The callback is kept so onPause can remove it.
     */
    private fun searchActiveLocation() {
        val locationRequest = LocationRequest()

        locationRequest.numUpdates = 3
        locationRequest.interval = 1000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult?.lastLocation != null) {
                    getDeviceLocation()
                }
                super.onLocationResult(locationResult)
            }
        }

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    /**
     * "Yes" opens the device location settings; "No" only closes the dialog.
     */
    private fun gpsNotEnabed() {
        alertShow(bodyMsg = R.string.error_gps_disabled.getString(), titleMsg = R.string.general_warning.getString(),
                positiveText = R.string.general_yes.getString(),
                possitiveBtn = { openPhoneLocationSettings() },
                negativeText = R.string.general_no.getString()
        )
    }

    /**
     * "Yes" starts an active location request, which can end in a search through
     * searchActiveLocation.
     */
    private fun noLocationFound() {
        alertShow(bodyMsg = R.string.error_gps_no_location_found.getString(),
                titleMsg = R.string.general_warning.getString(),
                positiveText = R.string.general_yes.getString(),
                possitiveBtn = {
                    searchActiveLocation()
                },
                negativeText = R.string.general_no.getString()
        )
    }

    /**
     * Shown when the permission can no longer be requested; "Yes" opens this app's settings page.
     */
    private fun permissionNeverAskAgainDenied() {
        alertShow(bodyMsg = R.string.error_gps_no_location_permission.getString(),
                titleMsg = R.string.general_warning.getString(),
                positiveText = R.string.general_yes.getString(),
                possitiveBtn = { openAppSettings() },
                negativeText = R.string.general_no.getString()
        )
    }

    /**
     * Skipped while finishing, for example after a back press from onResume, so no transaction is
     * started on a closing activity.
     */
    fun replaceFragment(fragment: Fragment) {
        if (!isFinishing)
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}

// Stand-in for the Maps SDK (com.google.android.gms:play-services-maps is not served here): no map
// is drawn. SupportMapFragment shows an empty frame and hands out a GoogleMap that keeps the camera
// (target and zoom, worked out with the Web Mercator projection as the real map does), the markers
// and the listeners; a camera move ends with the camera-idle listener, posted to the main thread.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.sin

open class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap?)
}

class GoogleMap internal constructor() {
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM)
        private set
    /**
     * A plain flag here with no check. The Maps SDK throws SecurityException when it is switched
     * on without a location permission granted.
     */
    var isMyLocationEnabled = false
    private var cameraIdleListener: OnCameraIdleListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private val markerList = mutableListOf<Marker>()

    /** The markers on the map, in the order they were added. */
    val markers: List<Marker> get() = markerList.toList()

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.apply(cameraPosition)
        Handler(Looper.getMainLooper()).post { cameraIdleListener?.onCameraIdle() }
    }

    /** There is nothing to animate, so the camera goes straight to the end of the animation. */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addMarker(options: MarkerOptions): Marker = Marker(options) { markerList.remove(it) }.also { markerList.add(it) }

    fun clear() = markerList.clear()

    /** What a tap on [marker] does: asks the marker-click listener; false lets the map handle it. */
    fun performMarkerClick(marker: Marker): Boolean = markerClickListener?.onMarkerClick(marker) ?: false

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    internal companion object {
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f
    }
}

/** A change of camera, applied by GoogleMap.moveCamera or animateCamera. */
class CameraUpdate internal constructor(internal val apply: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) =
        CameraUpdate { CameraPosition(latLng, zoom.coerceIn(GoogleMap.MIN_ZOOM, GoogleMap.MAX_ZOOM)) }

    /** Centres [bounds] and takes the largest zoom at which they fit in width x height less the padding on each side. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) = CameraUpdate {
        var spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360
        if (spanX < 0) spanX += 1
        val spanY = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude)
        val zoom = min(
            log2((width - 2 * padding).coerceAtLeast(1) / (TILE * spanX)),
            log2((height - 2 * padding).coerceAtLeast(1) / (TILE * spanY))
        )
        val centreY = (mercatorY(bounds.southwest.latitude) + mercatorY(bounds.northeast.latitude)) / 2
        val centre = LatLng(latitude(centreY), bounds.center.longitude)
        CameraPosition(centre, zoom.toFloat().coerceIn(GoogleMap.MIN_ZOOM, GoogleMap.MAX_ZOOM))
    }

    private const val TILE = 256.0

    /** Web Mercator y of a latitude, 0 at the top of the world and 1 at the bottom. */
    internal fun mercatorY(latitude: Double): Double {
        val s = sin(Math.toRadians(latitude.coerceIn(-85.05112878, 85.05112878)))
        return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
    }

    private fun latitude(y: Double) = Math.toDegrees(2 * atan(exp((0.5 - y) * 2 * PI)) - PI / 2)
}

/*
 * Lists the countries served, each with the map rectangle that shows it whole; Belgium is the only
 * one.
 */
package be.garmevik.collectandgo

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * The countries the app serves, with the map area that shows each one whole.
 */
enum class RootEnvironment(val bounds: LatLngBounds) {
    /**
     * South-west corner first, then north-east, as LatLngBounds expects.
     */
    Belgium(LatLngBounds(LatLng(49.49, 2.54), LatLng(51.51, 6.41)))
}

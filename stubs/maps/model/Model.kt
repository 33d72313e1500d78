// Stand-in for the Maps SDK's model classes (com.google.android.gms:play-services-maps is not served
// here): coordinates, bounds, the camera position, marker icons and marker options.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/** A point in degrees; the latitude is clamped to -90..90 and the longitude wrapped to [-180, 180). */
class LatLng(latitude: Double, longitude: Double) {
    @JvmField val latitude: Double = latitude.coerceIn(-90.0, 90.0)
    @JvmField val longitude: Double = if (longitude >= -180.0 && longitude < 180.0) longitude else ((longitude - 180) % 360 + 360) % 360 - 180

    override fun equals(other: Any?) = other is LatLng && other.latitude == latitude && other.longitude == longitude
    override fun hashCode() = latitude.hashCode() * 31 + longitude.hashCode()
    override fun toString() = "lat/lng: ($latitude,$longitude)"
}

class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {
    init {
        require(northeast.latitude >= southwest.latitude) { "southern latitude exceeds northern latitude (${southwest.latitude} > ${northeast.latitude})" }
    }

    /** The middle of the bounds; a box that crosses the 180th meridian is measured across it. */
    val center: LatLng
        get() {
            val east = if (southwest.longitude <= northeast.longitude) northeast.longitude else northeast.longitude + 360
            return LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + east) / 2)
        }

    fun contains(point: LatLng): Boolean {
        val lng = point.longitude
        val inLongitude = if (southwest.longitude <= northeast.longitude) lng in southwest.longitude..northeast.longitude
        else lng >= southwest.longitude || lng <= northeast.longitude
        return point.latitude in southwest.latitude..northeast.latitude && inLongitude
    }

    /** Grows to the smallest box holding every included point. */
    class Builder {
        private var south = Double.POSITIVE_INFINITY
        private var north = Double.NEGATIVE_INFINITY
        private var west = Double.NaN
        private var east = Double.NaN

        fun include(point: LatLng): Builder {
            south = minOf(south, point.latitude)
            north = maxOf(north, point.latitude)
            val lng = point.longitude
            if (west.isNaN()) {
                west = lng
                east = lng
            } else if (!inLongitude(lng)) {
                // Like the Maps SDK, extend towards whichever side adds less.
                if ((west - lng + 360) % 360 < (lng - east + 360) % 360) west = lng else east = lng
            }
            return this
        }

        private fun inLongitude(lng: Double) = if (west <= east) lng in west..east else lng >= west || lng <= east

        fun build(): LatLngBounds {
            check(!west.isNaN()) { "no included points" }
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }
    }
}

/**
 * Holds only target and zoom, while the Maps SDK's CameraPosition also carries tilt and bearing.
 */
class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float) {
    override fun toString() = "CameraPosition{target=$target, zoom=$zoom}"
}

/** A marker image. */
class BitmapDescriptor internal constructor(val bitmap: Bitmap)

/**
 * Works at any time here, while the Maps SDK throws unless the map or MapsInitializer has been
 * initialised first.
 */
object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var title: String? = null
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
    fun title(text: String?) = apply { title = text }
}

/** A marker on a map, made by GoogleMap.addMarker. */
class Marker internal constructor(options: MarkerOptions, private val onRemove: (Marker) -> Unit) {
    /**
     * Position, title and icon are fixed when the marker is made, while the Maps SDK's Marker has
     * a setter for each.
     */
    val position: LatLng = options.position ?: throw IllegalArgumentException("Marker position must be set")
    val title: String? = options.title
    val icon: BitmapDescriptor? = options.icon
    var tag: Any? = null

    fun remove() = onRemove(this)
}

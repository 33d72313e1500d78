/*
 * Wraps a pickup point as a map clustering item, giving its coordinates and drawing its marker
 * image on demand. The icon depends on shared session state: the point whose branch id matches the
 * session's chosen pickup point, when the session is not home delivery, gets a wider labelled
 * annotation, and every other point gets a plain square one. Both bitmaps are sized in
 * density-independent units, scaled by the screen density.
 */
package be.garmevik.collectandgo.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.pickuppoints.PickupPoint
import be.garmevik.collectandgo.session

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.dalreza.framework.extensions.getString

class PickupPointMarker(val pickupPoint: PickupPoint, val context: Context) : ClusterItem {

    override fun getPosition(): LatLng {
        val longitude = this.pickupPoint.longitude
        val latitude = this.pickupPoint.latitude

        var latLng: LatLng? = null
        // If either coordinate is null, the marker falls back to latitude 0, longitude 0 rather
        // than failing.
        if (longitude != null && latitude != null) {
            latLng = LatLng(latitude.toDouble(), longitude.toDouble())
        }

        return latLng ?: LatLng(0.0, 0.0)
    }

    /**
     * There is no backing field, so each read draws a new bitmap and reflects the session as it is
     * at that moment.
     */
    val icon: BitmapDescriptor
        get() {
            // Only the density of these display metrics is used, to turn dp sizes into pixels.
            val orientation = this.context.resources.displayMetrics

            if (this.pickupPoint.branchId == session.pickupPointId && !session.isHomeDelivery) {
                // 77 by 48 dp, so a density of 2.0 gives a 154 by 96 pixel bitmap.
                val icon = Bitmap.createBitmap(
                    (77 * orientation.density).toInt(),
                    (48 * orientation.density).toInt(),
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(icon)
                PaintCode.drawIcon_mapS_selectedA_annotation(
                    canvas,
                    this.context,
                    RectF(
                        0.0f,
                        0.0f,
                        icon.width.toFloat(),
                        icon.height.toFloat()
                    ),
                    PaintCode.ResizingBehavior.AspectFit,
                    R.string.label_pickup_point_detail_is_selected.getString().toUpperCase()
                )

                return BitmapDescriptorFactory.fromBitmap(icon)
            } else {
                // At a density of 3.0 this square is 135 pixels on each side.
                val dimension = (45 * orientation.density).toInt()

                val icon = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(icon)
                PaintCode.drawIcon_map_annotation(
                    canvas,
                    RectF(
                        0.0f,
                        0.0f,
                        icon.width.toFloat(),
                        icon.height.toFloat()
                    ),
                    PaintCode.ResizingBehavior.AspectFit
                )

                return BitmapDescriptorFactory.fromBitmap(icon)
            }
        }

    /**
     * The clustering interface requires a title and a snippet, and both are returned empty.
     */
    override fun getSnippet(): String {
        return ""
    }

    override fun getTitle(): String {
        return ""
    }
}

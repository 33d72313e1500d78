/*
 * Draws each single pickup point on the map with the icon its marker item carries, while groups of
 * several points keep DefaultClusterRenderer's own cluster drawing.
 */
package be.garmevik.collectandgo.views

import android.content.Context

import be.garmevik.collectandgo.utilities.PickupPointMarker

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * Renders each pickup point with its own marker icon (selected badge or plain pin).
 */
class PickupPointClusterRenderer(
    context: Context,
    map: GoogleMap?,
    clusterManager: ClusterManager<PickupPointMarker>?
) : DefaultClusterRenderer<PickupPointMarker>(context, map, clusterManager) {

    override fun onBeforeClusterItemRendered(item: PickupPointMarker, markerOptions: MarkerOptions) {
        // The icon is set on the options before the marker is created from them.
        markerOptions.icon(item.icon)
    }
}

// Stand-in for android-maps-utils' cluster renderers (android-maps-utils is not served here): on
// each change the old markers are removed; a group of at least minClusterSize items gets one marker
// at its position, any other group one marker per item, and a subclass dresses each marker in the
// hooks the library offers (onBeforeClusterItemRendered, onBeforeClusterRendered). A marker can be
// traced back to its item or group, so that marker clicks reach the right listener.
package com.google.maps.android.clustering.view

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

interface ClusterRenderer<T : ClusterItem> {
    fun onClustersChanged(clusters: Set<Cluster<T>>)
    fun getClusterItem(marker: Marker): T?
    fun getCluster(marker: Marker): Cluster<T>?
}

open class DefaultClusterRenderer<T : ClusterItem>(
    context: Context?,
    private val map: GoogleMap?,
    clusterManager: ClusterManager<T>?
) : ClusterRenderer<T> {
    private val itemMarkers = linkedMapOf<Marker, T>()
    private val clusterMarkers = linkedMapOf<Marker, Cluster<T>>()

    var minClusterSize = 4

    protected open fun shouldRenderAsCluster(cluster: Cluster<T>): Boolean = cluster.size >= minClusterSize

    protected open fun onBeforeClusterItemRendered(item: T, markerOptions: MarkerOptions) {
        markerOptions.title(item.title)
    }

    /**
     * Empty here, so a group's marker gets no icon. The library's default draws a coloured circle
     * showing the item count.
     */
    protected open fun onBeforeClusterRendered(cluster: Cluster<T>, markerOptions: MarkerOptions) {}

    protected open fun onClusterItemRendered(clusterItem: T, marker: Marker) {}

    protected open fun onClusterRendered(cluster: Cluster<T>, marker: Marker) {}

    override fun onClustersChanged(clusters: Set<Cluster<T>>) {
        (itemMarkers.keys + clusterMarkers.keys).forEach { it.remove() }
        itemMarkers.clear()
        clusterMarkers.clear()
        val map = map ?: return
        for (cluster in clusters) {
            if (shouldRenderAsCluster(cluster)) {
                val options = MarkerOptions().position(cluster.position)
                onBeforeClusterRendered(cluster, options)
                val marker = map.addMarker(options)
                clusterMarkers[marker] = cluster
                onClusterRendered(cluster, marker)
            } else for (item in cluster.items) {
                val options = MarkerOptions().position(item.position)
                onBeforeClusterItemRendered(item, options)
                val marker = map.addMarker(options)
                itemMarkers[marker] = item
                onClusterItemRendered(item, marker)
            }
        }
    }

    override fun getClusterItem(marker: Marker): T? = itemMarkers[marker]

    override fun getCluster(marker: Marker): Cluster<T>? = clusterMarkers[marker]
}

// Stand-in for android-maps-utils' clustering (android-maps-utils is not served here, and needs the
// Maps SDK): items are grouped as the library's NonHierarchicalDistanceBasedAlgorithm does, each
// not yet grouped item taking every free item within 100 px of it at the camera's whole zoom level,
// and the groups are handed to the renderer, which puts markers on the map. Clustering runs at
// cluster() and again when the camera comes to rest at another zoom level.
package com.google.maps.android.clustering

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.view.ClusterRenderer
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import kotlin.math.abs
import kotlin.math.pow

interface Cluster<T : ClusterItem> {
    val position: LatLng
    val items: Collection<T>
    val size: Int
}

class StaticCluster<T : ClusterItem>(override val position: LatLng) : Cluster<T> {
    override val items = mutableListOf<T>()
    override val size get() = items.size
}

class ClusterManager<T : ClusterItem>(context: Context?, private val map: GoogleMap?) :
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    private val items = mutableListOf<T>()
    private var clusteredZoom: Int? = null
    private var itemClickListener: OnClusterItemClickListener<T>? = null
    private var clusterClickListener: OnClusterClickListener<T>? = null

    var renderer: ClusterRenderer<T> = DefaultClusterRenderer(context, map, this)

    fun addItem(item: T): Boolean = synchronized(items) { items.add(item) }

    fun removeItem(item: T): Boolean = synchronized(items) { items.remove(item) }

    fun clearItems() = synchronized(items) { items.clear() }

    fun cluster() {
        val zoom = (map?.cameraPosition?.zoom ?: 0f).toInt()
        clusteredZoom = zoom
        // Groups and renders at once on the calling thread, while the library groups in a
        // background task and renders afterwards.
        renderer.onClustersChanged(group(synchronized(items) { items.toList() }, zoom))
    }

    /**
     * An item stays in the first group that takes it. The library's algorithm moves an item to a
     * later group when that group's seed item is closer to it.
     */
    private fun group(all: List<T>, zoom: Int): Set<Cluster<T>> {
        // The search box around an item, in world units (the whole world is 1 wide).
        val span = MAX_DISTANCE_PX / 2.0.pow(zoom) / 256
        val points = all.map { point(it.position) }
        val taken = BooleanArray(all.size)
        val clusters = linkedSetOf<Cluster<T>>()
        for (i in all.indices) {
            if (taken[i]) continue
            val cluster = StaticCluster<T>(all[i].position)
            for (j in i until all.size) {
                if (!taken[j] && abs(points[j].first - points[i].first) <= span / 2 && abs(points[j].second - points[i].second) <= span / 2) {
                    taken[j] = true
                    cluster.items.add(all[j])
                }
            }
            clusters.add(cluster)
        }
        return clusters
    }

    private fun point(latLng: LatLng) = Pair((latLng.longitude + 180) / 360, CameraUpdateFactory.mercatorY(latLng.latitude))

    override fun onCameraIdle() {
        if ((map?.cameraPosition?.zoom ?: 0f).toInt() != clusteredZoom) cluster()
    }

    /** A marker of one item goes to the item listener, a marker of a group to the cluster listener. */
    override fun onMarkerClick(marker: Marker): Boolean {
        renderer.getClusterItem(marker)?.let { return itemClickListener?.onClusterItemClick(it) ?: false }
        renderer.getCluster(marker)?.let { return clusterClickListener?.onClusterClick(it) ?: false }
        return false
    }

    fun setOnClusterItemClickListener(listener: OnClusterItemClickListener<T>?) {
        itemClickListener = listener
    }

    fun setOnClusterClickListener(listener: OnClusterClickListener<T>?) {
        clusterClickListener = listener
    }

    fun interface OnClusterItemClickListener<T : ClusterItem> {
        fun onClusterItemClick(item: T): Boolean
    }

    fun interface OnClusterClickListener<T : ClusterItem> {
        fun onClusterClick(cluster: Cluster<T>): Boolean
    }

    private companion object {
        const val MAX_DISTANCE_PX = 100
    }
}

// Stand-in for android-maps-utils' ClusterItem (com.google.maps.android:android-maps-utils is not
// served here, and needs the Maps SDK): in Java, as in the library, so that Kotlin implementers
// override getPosition()/getTitle()/getSnippet() and Kotlin readers may write item.position.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}

// Stand-in for the Maps library (a map renderer; ProGuard-renamed members as the code calls them); not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: either to a centre, or to fit a box into a view of width x height pixels. */
public final class CameraUpdate {
    final LatLng target;
    final LatLngBounds bounds;
    final int width;
    final int height;

    CameraUpdate(LatLng target, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }
}

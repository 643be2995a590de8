// Stand-in for the Maps library (a map renderer; ProGuard-renamed members as the code calls them); not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Centres the camera on a point. */
    public static CameraUpdate a(LatLng target) {
        return new CameraUpdate(target, null, 0, 0);
    }

    /** Fits a box into a view of the given size. */
    public static CameraUpdate a(LatLngBounds bounds, int width, int height) {
        return new CameraUpdate(null, bounds, width, height);
    }
}

// Stand-in for the Maps library (a map renderer; ProGuard-renamed members as the code calls them); not the real library.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private LatLng center;
    private int color = 0xff000000;

    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** The circle's colour. */
    public CircleOptions a(int color) {
        this.color = color;
        return this;
    }

    /** A size setting whose value did not survive in the code; the default stays. */
    public CircleOptions a() {
        return this;
    }

    /** A size setting whose value did not survive in the code; the default stays. */
    public CircleOptions b() {
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getColor() {
        return color;
    }
}

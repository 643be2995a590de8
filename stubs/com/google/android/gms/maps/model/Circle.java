// Stand-in for the Maps library (a map renderer; ProGuard-renamed members as the code calls them); not the real library.
package com.google.android.gms.maps.model;

/** A circle put on a map, until it is removed. */
public final class Circle {
    private final LatLng center;
    private final int color;
    private volatile boolean removed;

    public Circle(LatLng center, int color) {
        this.center = center;
        this.color = color;
    }

    /** Removes the circle from its map. */
    public void a() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getColor() {
        return color;
    }
}

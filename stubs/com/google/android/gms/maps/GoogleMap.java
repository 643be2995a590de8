// Stand-in for the Maps library (a map renderer; ProGuard-renamed members as the code calls them); not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what is put on the map (markers, polylines and circles, in the order added; a removed
 * circle leaves it) and where the camera is: its centre, and the last box it was fitted to.
 */
public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget;
    private LatLngBounds cameraBounds;
    private d listener;

    GoogleMap() {
    }

    /** Moves the camera. A fitted box centres the camera on the box. */
    public synchronized void a(CameraUpdate update) {
        if (update.bounds != null) {
            cameraBounds = update.bounds;
            cameraTarget = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
        } else {
            cameraTarget = update.target;
        }
    }

    /** Sets the map's listener. */
    public synchronized void a(d listener) {
        this.listener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getIcon());
        markers.add(marker);
        return marker;
    }

    public synchronized Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options.getPoints(), options.getColor());
        polylines.add(polyline);
        return polyline;
    }

    public synchronized Circle addCircle(CircleOptions options) {
        circles.removeIf(Circle::isRemoved);
        Circle circle = new Circle(options.getCenter(), options.getColor());
        circles.add(circle);
        return circle;
    }

    public synchronized List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public synchronized List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    /** The circles on the map now (removed ones left out). */
    public synchronized List<Circle> getCircles() {
        List<Circle> shown = new ArrayList<Circle>();
        for (Circle circle : circles) {
            if (!circle.isRemoved()) {
                shown.add(circle);
            }
        }
        return shown;
    }

    /** The camera's centre, null before the first move. */
    public synchronized LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** The last box the camera was fitted to, null before the first fit. */
    public synchronized LatLngBounds getCameraBounds() {
        return cameraBounds;
    }
}

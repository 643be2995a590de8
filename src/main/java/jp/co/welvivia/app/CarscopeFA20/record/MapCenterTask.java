package jp.co.welvivia.app.CarscopeFA20.record;

import com.google.android.gms.maps.model.LatLng;

/**
 * Centres the map on the drive's end. It is posted without a latch, so the loader does not wait
 * for it.
 */
final class MapCenterTask implements Runnable {

    final GraphRenderer renderer;

    MapCenterTask(GraphRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        LatLng latLng = new LatLng((this.renderer.detail.driveData.getEndLatitude() / 1E6),
                (this.renderer.detail.driveData.getEndLongitude() / 1E6));
        this.renderer.detail.setMapCenter(latLng);
    }
}

/*
 * Runnable that moves the detail screen's map to the recorded history's end position, dividing the
 * stored integer coordinates by 1E6 to get degrees.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import com.google.android.gms.maps.model.LatLng;

final class MapCenterTask implements Runnable {

    final GraphRenderer renderer;

    MapCenterTask(GraphRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        LatLng latLng = new LatLng((this.renderer.detail.history.getEndLatitude() / 1E6),
                (this.renderer.detail.history.getEndLongitude() / 1E6));
        CarscopeRecordDetail.showPosition(this.renderer.detail, latLng);
    }
}

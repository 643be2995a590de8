/*
 * Runnable posted through the detail loop that shows one route position on the map. It then counts
 * down its latch so the graph thread waiting on it can continue.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.CountDownLatch;

final class MapPanTask implements Runnable {

    final GraphRenderer renderer;
    final LatLng latLng;
    final CountDownLatch latch;

    MapPanTask(GraphRenderer renderer, LatLng latLng, final CountDownLatch latch) {
        this.renderer = renderer;
        this.latLng = latLng;
        this.latch = latch;
    }

    @Override
    public final void run() {
        CarscopeRecordDetail.showPosition(this.renderer.detail, latLng);
        latch.countDown();
    }
}

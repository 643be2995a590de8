/*
 * Runnable that prepares the map before the graph animation. It zooms to the route using the
 * renderer's surface size, moves to the history start position, then counts down its latch to
 * release the waiting graph thread.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.CountDownLatch;

final class SetupMapTask implements Runnable {

    final GraphRenderer renderer;
    final CountDownLatch latch;

    SetupMapTask(GraphRenderer renderer, final CountDownLatch latch) {
        this.renderer = renderer;
        this.latch = latch;
    }

    @Override
    public final void run() {
        LatLng latLng = new LatLng((this.renderer.detail.history.getStartLatitude() / 1E6),
                (this.renderer.detail.history.getStartLongitude() / 1E6));
        CarscopeRecordDetail.zoomToRoute(this.renderer.detail, this.renderer.surfaceWidth, this.renderer.surfaceHeight);
        CarscopeRecordDetail.showPosition(this.renderer.detail, latLng);
        // Counted down last, so the waiter resumes only after both map calls return.
        latch.countDown();
    }

}

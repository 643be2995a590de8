package jp.co.welvivia.app.CarscopeFA20.record;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on the UI thread. It gives the detail screen the surface size and centres the map on the
 * drive's start coordinates.
 */
final class SetupMapTask implements Runnable {

    final GraphRenderer renderer;
    final CountDownLatch latch;

    SetupMapTask(GraphRenderer renderer, final CountDownLatch latch) {
        this.renderer = renderer;
        this.latch = latch;
    }

    @Override
    public final void run() {
        LatLng latLng = new LatLng((this.renderer.detail.driveData.getStartLatitude() / 1E6),
                (this.renderer.detail.driveData.getStartLongitude() / 1E6));
        this.renderer.detail.setSurfaceSize(this.renderer.surfaceWidth, this.renderer.surfaceHeight);
        this.renderer.detail.setMapCenter(latLng);
        // Counted down last, so the loader resumes only after both calls, or after its 1 s
        // timeout.
        latch.countDown();
    }

}

package jp.co.welvivia.app.CarscopeFA20.record;

import android.view.SurfaceView;

/**
 * A history graph of CarscopeRecordDetail2; the drawing and dragging are GraphView's.
 */
final class GraphRenderer2 extends GraphView {

    GraphRenderer2(CarscopeRecordDetail2 pdetail, SurfaceView psurface, int slot, int gauge) {
        super(null, pdetail, psurface, pdetail.labels[slot], pdetail.values[slot], pdetail.units[slot], gauge);
    }

    final void redraw() {
        b();
    }
}

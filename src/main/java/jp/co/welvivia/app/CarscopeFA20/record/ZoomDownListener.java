package jp.co.welvivia.app.CarscopeFA20.record;

import android.view.View;

/**
 * <p>The ZoomInListener step for CarscopeRecordDetail2: widens the shown time window one level.</p>
 */
final class ZoomDownListener implements View.OnClickListener {

    /** Labels of the half window for zoom levels 0 to 4. */
    static final String[] LABELS = { "10sec", "30sec", "1min", "5min", "10min" };

    final CarscopeRecordDetail2 detail;

    ZoomDownListener(CarscopeRecordDetail2 pdetail) {
        this.detail = pdetail;
    }

    @Override
    public final void onClick(View pview) {
        // Levels run 0 to 4; at 4 the level is left unchanged.
        if (detail.zoomLevel >= 0 && detail.zoomLevel < 4) {
            detail.zoomLevel++;
            detail.timeMinusText.setText("-" + LABELS[detail.zoomLevel]);
            detail.timePlusText.setText("+" + LABELS[detail.zoomLevel]);
        }
        detail.updateZoomButtons();
        detail.redrawGraphs();
    }
}

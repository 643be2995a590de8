package jp.co.welvivia.app.CarscopeFA20.record;

import android.view.View;

/**
 * <p>The ZoomOutListener step for CarscopeRecordDetail2: narrows the shown time window one level.</p>
 */
final class ZoomUpListener implements View.OnClickListener {

    final CarscopeRecordDetail2 detail;

    ZoomUpListener(CarscopeRecordDetail2 pdetail) {
        this.detail = pdetail;
    }

    @Override
    public final void onClick(View pview) {
        // Levels run 0 to 4; at 0 the level is left unchanged.
        if (detail.zoomLevel > 0 && detail.zoomLevel <= 4) {
            detail.zoomLevel--;
            detail.timeMinusText.setText("-" + ZoomDownListener.LABELS[detail.zoomLevel]);
            detail.timePlusText.setText("+" + ZoomDownListener.LABELS[detail.zoomLevel]);
        }
        detail.updateZoomButtons();
        detail.redrawGraphs();
    }
}

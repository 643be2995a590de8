package jp.co.welvivia.app.CarscopeFA20.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarState;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/**
 * One history graph of a drive detail screen: draws the history of one gauge around the screen's
 * elapsed time, and dragging on it moves that time. Serves CarscopeRecordDetail directly and
 * CarscopeRecordDetail2 through GraphRenderer2.
 */
class GraphView implements SurfaceHolder.Callback, View.OnTouchListener, DialogInterface.OnClickListener {

    /** Half width of the time window in ms for zoom levels 0 to 4, as GaugeView.drawHistory uses. */
    static final int[] HALF_WINDOWS = { 10000, 30000, 60000, 300000, 600000 };

    final CarscopeRecordDetail detail;
    final CarscopeRecordDetail2 detail2;
    final SurfaceView surface;
    final TextView label;
    final TextView value;
    final TextView unit;
    GaugeView meter;
    private float lastX = 0.0f;

    GraphView(CarscopeRecordDetail pdetail, SurfaceView psurface, int slot, int gauge) {
        this(pdetail, null, psurface, pdetail.graphLabels[slot], pdetail.graphValues[slot], pdetail.graphUnits[slot], gauge);
    }

    GraphView(CarscopeRecordDetail pdetail, CarscopeRecordDetail2 pdetail2, SurfaceView psurface,
            TextView plabel, TextView pvalue, TextView punit, int gauge) {
        this.detail = pdetail;
        this.detail2 = pdetail2;
        this.surface = psurface;
        this.label = plabel;
        this.value = pvalue;
        this.unit = punit;
        this.meter = AppState.getInstance().getGauge(gauge);
        psurface.getHolder().addCallback(this);
        psurface.setOnTouchListener(this);
    }

    private CarState drive() {
        return detail != null ? detail.history : detail2.carState;
    }

    private List<CarData> samples() {
        return (List<CarData>) (detail != null ? detail.driveLogs : detail2.records);
    }

    private int elapsed() {
        return detail != null ? detail.elapsedTime : detail2.elapsedMillis;
    }

    private int zoomLevel() {
        return detail != null ? detail.zoomLevel : detail2.zoomLevel;
    }

    /** Moves the screen's time and redraws all of its graphs. */
    private void moveTo(int time) {
        if (detail != null) {
            detail.elapsedTime = time;
            detail.updateElapsedTime();
            CarscopeRecordDetail.updateGraphs(detail);
        } else {
            detail2.elapsedMillis = time;
            detail2.updateElapsedTime();
            detail2.redrawGraphs();
        }
    }

    /**
     * Redraws the graph. Nothing is drawn before the drive is loaded. The gauges are shared, so
     * each draw binds the gauge to this graph's surface and texts first (on the UI thread).
     */
    final void b() {
        CarState drive = drive();
        if (drive == null || samples() == null) {
            return;
        }
        meter.init(surface, label, value, unit, drive);
        meter.drawHistory(elapsed(), zoomLevel(), samples(), drive);
    }

    /** Lets the user choose the gauge shown by this graph. */
    final void select() {
        int count = AppState.getGaugeCount();
        int checked = 0;
        CharSequence[] titles = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            titles[i] = AppState.getInstance().getGauge(i).getTitle();
            if (AppState.getInstance().getGauge(i) == meter) {
                checked = i;
            }
        }
        new AlertDialog.Builder(detail).setTitle("").setSingleChoiceItems(titles, checked, this)
                .setOnCancelListener(new ResetFlagCancelListener(detail)).show();
        detail.meterDialogShown = true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        meter = AppState.getInstance().getGauge(which);
        dialog.dismiss();
        detail.meterDialogShown = false;
        b();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CarState drive = drive();
        if (drive == null || view.getWidth() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The full width shows twice the half window, so a drag across it moves that much
            // time; dragging to the right goes back in time.
            int time = elapsed() - (int) ((event.getX() - lastX) * 2 * HALF_WINDOWS[zoomLevel()] / view.getWidth());
            int duration = (int) (drive.getEndTime() - drive.getStartTime());
            moveTo(Math.max(0, Math.min(duration, time)));
        }
        lastX = event.getX();
        return true;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        b();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
}

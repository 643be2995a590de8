package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Custom meter screen (id 1): four analogue gauges. A tap on a gauge zooms to a two-gauge view
 * (layoutMode 1 shows gauges 0 and 1, layoutMode 2 gauges 2 and 3) and the next tap returns to
 * the overview (layoutMode 0). Each slot's gauge id is saved in SharedPreferences as
 * "custom_no0" to "custom_no3".
 */
public class CarscopeCustom extends CarscopeRealtimeActivityBase {
    GaugeView gauges[] = new GaugeView[4];
    Rect gaugeRects[] = new Rect[4];
    int layoutMode = 0;
    // -1 makes the first frame lay out the gauges.
    int lastLayoutMode = -1;
    boolean redrawRequested = false;

    // Position in the gauge chooser, and the edited slot's old sensor for the swap.
    int selectedIndex;
    int swapSensorType;
    int selectedMeterStyle;

    private SurfaceRenderer surfaceController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        leftActivity = CarscopeGraph.class;
        rightActivity = CarscopeIntegration.class;

        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.SurfaceView);
        if (AppPreferences.getInstance().isNewDesign()) {
            surfaceController = new GradientBackgroundPanel(this, (byte) 0);
        } else {
            surfaceController = new SolidBackgroundPanel(this, (byte) 0);
        }
        surfaceView.getHolder().addCallback(surfaceController);

        overlayLayout = (LinearLayout)findViewById(R.id.llMenu);
        buttonContainer = (LinearLayout)findViewById(R.id.llMenuItem);

        // The zoom is kept across screens and restarts.
        layoutMode = AppPreferences.getInstance().getCustomZoomType();

        onPermissionsReady();
    }

    @Override
    protected final void onPermissionsReady() {
        addMenuButton(R.string.PEAK_RESET, android.R.drawable.ic_menu_revert, new PeakResetAction(this));
        addMenuButton(R.string.METER_DATA, android.R.drawable.ic_menu_compass, new MeterOptionsAction(this));
        super.onPermissionsReady();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.add(0, R.string.PEAK_RESET, 0, R.string.PEAK_RESET).setIcon(android.R.drawable.ic_menu_revert);
        menu.add(0, R.string.METER_DATA, 0, R.string.METER_DATA).setIcon(android.R.drawable.ic_menu_compass);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case R.string.PEAK_RESET:
            CarDataManager.getInstance().resetPeakSample();
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.PEAK_RESET_MESSAGE), Toast.LENGTH_LONG).show();
            break;
        case R.string.METER_DATA:
            {
                CharSequence items[] = {
                    getResources().getString(R.string.METER_DESIGN),
                    getResources().getString(R.string.METER_DATA),
                };
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setItems(items, new SettingsDialogListener(this))
                        .setOnCancelListener(new CustomCancelListener(this))
                        .show();
                paused = true;
            }
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    /*
     * Opens the chooser of the data shown by gauge slot.
     */
    void selectSlot(final int slot) {
        final List<CharSequence> names = new ArrayList<CharSequence>();
        final List<GaugeView> available = new ArrayList<GaugeView>();

        selectedIndex = 0;
        swapSensorType = gauges[slot].getSensorType();
        // Same candidates as the multi screen: gauges with a value, 35 to 37 excepted.
        for (int id = 0; id < AppState.getGaugeCount(); id++) {
            GaugeView sensor = carscopeSettings.getGauge(id);
            if ((id >= 35 && id <= 37) || !sensor.hasValue()) {
                continue;
            }
            available.add(sensor);
            names.add(sensor.getTitle());
            if (id == swapSensorType) {
                selectedIndex = available.size() - 1;
            }
        }

        new AlertDialog.Builder(this)
                .setTitle("")
                .setSingleChoiceItems(names.toArray(new CharSequence[0]), selectedIndex,
                        new CustomSelectedIndexListener(this))
                .setPositiveButton(getResources().getString(android.R.string.ok),
                        new MeterSlotSelectListener(this, available, slot))
                .setNegativeButton(getResources().getString(android.R.string.cancel),
                        new CustomFlagResetListener(this))
                .setOnCancelListener(new CustomDialogCancelListener(this))
                .show();
        paused = true;
    }

    /*
     * Stores the sensor shown by slot and puts its gauge there.
     */
    void setSensorType(final int slot, final int sensorType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("custom_no" + slot, sensorType);
        editor.commit();
        gauges[slot] = carscopeSettings.getGauge(sensorType);
    }

    private void loadGauges() {
        // Gauges 0 to 3 are the defaults of slots never chosen.
        for (int i = 0; i < gauges.length; i++) {
            gauges[i] = carscopeSettings.getGauge(sharedPreferences.getInt("custom_no" + i, i));
        }
    }

    /*
     * After a new sensor or meter design: rebuild the gauges' scales and lay them out again.
     */
    void updateMeters() {
        loadGauges();
        refreshLayout();
        lastLayoutMode = -1;
    }

    /*
     * Drops the cached scales, which were drawn at the old size.
     */
    void refreshLayout() {
        for (GaugeView gauge : gauges) {
            if (gauge != null) {
                gauge.release();
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        final int oldMode = layoutMode;
        surfaceController.onTouchDown(e.getX(), e.getY());
        // A tap that zoomed is used up here, so the overlay is not toggled by it.
        if (layoutMode != oldMode || redrawRequested) {
            tapHandled = true;
            redrawRequested = false;
            AppPreferences.getInstance().setCustomZoomType(layoutMode);
        }
        return super.onSingleTapUp(e);
    }

    @Override
    protected final void startData() {
        carscopeSettings.release();
        carscopeSettings.onResize();
        loadGauges();
        lastLayoutMode = -1;
    }

    @Override
    protected final void updateFrame() {
        surfaceController.renderFrame();
    }

    @Override
    protected void finalize() {
    }

    @Override
    protected final int getScreenId() {
        return 1;
    }

    @Override
    protected final boolean hasPeakValue() {
        return true;
    }

    @Override
    protected final void onInit() {
        items.clear();
        items.add(new IntPair(10 * 1000, 2));
    }

    @Override
    protected final void onStartHook() {
        final Intent intent = new Intent(getApplicationContext(), leftActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_left_flick_enter, R.anim.activity_left_flick_exit);
        finish();
    }

    @Override
    protected final void updateValues() {
    }

    @Override
    protected final boolean hasData() {
        return true;
    }

    @Override
    protected final void refreshDisplay() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In driving state 0 an open chooser is closed by a back key from another thread.
        if (CarscopeApplication.getInstance().getClarionDrivingState() == 0 && paused) {
            new Thread(new KeyBackRunnable(this)).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        surfaceController = null;
    }
}

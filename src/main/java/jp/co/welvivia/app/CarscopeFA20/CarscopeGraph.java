/*
 * Shows the realtime graph screen with id 3, which plots up to three gauges, one per slot, and
 * stores each slot's gauge id in shared preferences under graph_no0 to graph_no2. updateValues
 * reloads those ids and falls back to the first gauges with a value when an id is missing or its
 * gauge has none. graphReady records whether that load has happened, and startData and
 * refreshDisplay clear it. The METER_DATA menu lists the slots, showGraphChooser offers the gauges
 * with a value for one slot, and saveGraphSelection stores the pick. Opening either dialog sets
 * paused, and a resume in driving state 0 then starts GraphBackKeyTask.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class CarscopeGraph extends CarscopeRealtimeActivityBase {
    /**
     * The index is the slot number, 0 to 2; a slot stays null until a gauge is loaded or saved
     * into it.
     */
    GaugeView graphSlots[] = new GaugeView[3];
    /**
     * Row chosen in the chooser dialog, seeded with the preselected row before the dialog opens.
     */
    int dialogChoice = 0;

    // Fills the graph slots with the first gauges that have a value
    private final void initDefaultGraphs() {
        int slot = 0;

        // Example: if only ids 0, 2 and 5 have a value, slots 0, 1 and 2 get ids 0, 2 and 5 and
        // the scan stops; with fewer than three such ids, the later slots are not written.
        for (int id = 0; id < AppState.getGaugeCount() && slot < 3; id++) {
            GaugeView sensor = carscopeSettings.getGauge(id);

            if (!sensor.hasValue()) {
                continue;
            }

            this.saveGraphSelection(slot, id);
            slot++;
        }
    }

    /**
     * Row of the chooser list that starts checked; it is 0 when the slot's gauge is not in the
     * list.
     */
    int selectedIndex;

    protected final void showGraphChooser(final int slot) {
        final List<CharSequence> listItems = new ArrayList<CharSequence>();
        final List<GaugeView>    sorted    = new ArrayList<GaugeView>();

        selectedIndex = 0;

        for (int id = 0; id < AppState.getGaugeCount(); id++) {
            GaugeView sensor = carscopeSettings.getGauge(id);

            if (!sensor.hasValue()) {
                continue;
            }

            sorted.add(sensor);

            // graphSlots[slot] may be empty when too few gauges have a value.
            if (graphSlots[slot] != null && id == graphSlots[slot].getSensorType()) {
                // Example: with ids 1, 4 and 7 having a value and the slot showing id 4, the
                // preselected row is 1.
                selectedIndex = sorted.size() - 1;
            }

        }

        for (GaugeView item : sorted) {
            listItems.add(item.getTitle());
        }

        // OK without a tap keeps the preselected sensor.
        dialogChoice = selectedIndex;
        new AlertDialog.Builder(this)
                .setTitle("")
                .setSingleChoiceItems(
                        listItems.toArray(new CharSequence[0]),
                        selectedIndex,
                        new GraphChoiceListener(this))
                .setPositiveButton(getResources().getString(android.R.string.ok),
                        new GraphConfirmListener(this, sorted, slot))
                .setNegativeButton(getResources().getString(android.R.string.cancel),
                        new GraphChoiceCancelListener(this))
                .setOnCancelListener(new GraphDialogCancelListener(this))
                .show();

        // Marks the screen as paused while the dialog is up; onResume reads this flag.
        paused = true;
    }

    /**
     * The rows of both METER_DATA menus, one per graph slot in order. A slot left empty by too few
     * gauges with a value is listed with an empty title.
     */
    final CharSequence[] slotTitles() {
        CharSequence[] titles = new CharSequence[graphSlots.length];
        for (int slot = 0; slot < graphSlots.length; slot++) {
            titles[slot] = graphSlots[slot] != null ? graphSlots[slot].getTitle() : "";
        }
        return titles;
    }

    protected final void saveGraphSelection(final int slot, final int id) {
        // The keys are graph_no0, graph_no1 and graph_no2, the same keys updateValues reads.
        String key = "graph_no" + slot;
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(key, id);
        // commit writes synchronously, before the slot itself is changed.
        editor.commit();
        graphSlots[slot] = carscopeSettings.getGauge(id);
    }

    @Override
    protected final void onPermissionsReady() {
        addMenuButton(
                R.string.METER_DATA,
                android.R.drawable.ic_menu_compass,
                new GraphMenuItemListener(this));

        super.onPermissionsReady();
    }

    @Override
    protected final void startData() {
        carscopeSettings.release();
        carscopeSettings.onResize();
        // Cleared so that hasData reports false until updateValues loads the slots again.
        graphReady = false;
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
        return 3;
    }

    @Override
    protected final void onInit() {
        items.clear();
        items.add(new IntPair(10 * 1000, 2));
    }

    @Override
    protected final void onStartHook() {
        // Moves to the left-hand screen (CarscopeMulti, set in onCreate) with the left flick
        // animation and closes this one.
        final Intent intent = new Intent(getApplicationContext(), leftActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_left_flick_enter, R.anim.activity_left_flick_exit);
        finish();
    }

    @Override
    protected final void updateValues() {
        int i;

        carscopeSettings.release();
        carscopeSettings.onResize();
        for (i = 0; i < 3; i++) {
            String key = "graph_no" + i;
            // -1 means nothing was stored under the key.
            int id     = sharedPreferences.getInt(key, -1);

            if (id == -1) {
                // A missing id, or a stored gauge without a value, in any slot rebuilds the slots
                // from the defaults and ends the loop, replacing slots already loaded in this pass
                // as far as the defaults reach.
                initDefaultGraphs();
                break;
            }

            GaugeView sensor = carscopeSettings.getGauge(id);

            if (!sensor.hasValue()) {
                initDefaultGraphs();
                break;
            }

            graphSlots[i] = sensor;
        }
        graphReady = true;
    }

    @Override
    protected final boolean hasData() {
        return graphReady;
    }

    @Override
    protected final void refreshDisplay() {
        graphReady = false;
    }

    private boolean graphReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        leftActivity = CarscopeMulti.class;
        rightActivity = CarscopeCustom.class;

        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.SurfaceView);
        final AppPreferences prefs = AppPreferences.getInstance();

        if (prefs.isNewDesign()) {
            surfaceController = new AdvancedGraphSurfaceCallback(this, (byte) 0);
        } else {
            surfaceController = new BasicGraphSurfaceCallback(this);
        }

        surfaceView.getHolder().addCallback(surfaceController);

        overlayLayout = (LinearLayout)findViewById(R.id.llMenu);
        buttonContainer = (LinearLayout)findViewById(R.id.llMenuItem);

        // Adds the METER_DATA menu button before the base class's onPermissionsReady runs.
        onPermissionsReady();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.add(0, R.string.METER_DATA, 0, R.string.METER_DATA).setIcon(android.R.drawable.ic_menu_compass);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case R.string.METER_DATA:
            {
                getResources();
                // One row per slot; GraphItemClickListener decides what a tap does.
                CharSequence items[] = slotTitles();
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                                                         .setTitle("")
                                                         .setItems(items, new GraphItemClickListener(this))
                                                         .setOnCancelListener(new GraphCancelListener(this))
                                                         .show();
                paused = true;
            }
            break;
        case R.string.PEAK_RESET:
            // Clears the peak samples held by CarDataManager and confirms with a long toast.
            CarDataManager.getInstance().resetPeakSample();
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.PEAK_RESET_MESSAGE), Toast.LENGTH_LONG).show();
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        surfaceController = null;
    }

    private SurfaceRenderer surfaceController;

    @Override
    protected void onResume() {
        super.onResume();
        final int drivingState = CarscopeApplication.getInstance().getClarionDrivingState();
        switch (drivingState) {
        case 0:
            // Acts only when a dialog from this screen has set paused; the back-key task runs on a
            // new thread rather than the main thread.
            if (paused) {
                new Thread(
                        new GraphBackKeyTask(this)
                ).start();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onLongPress(final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        // A long press is passed to the renderer as a touch-up at the same point.
        surfaceController.onTouchUp(x, y);
    }
}

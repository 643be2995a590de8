/*
 * Shows one recorded drive on a three-tab landscape screen. The first tab summarises start and end
 * dates, times and places, top and average speed, and fuel economy. The second tab holds three
 * meter graphs with a zoom range and an elapsed-time readout. The third tab draws the route on a
 * map beside ecoGraphSurface. onCreate builds the tabs and finds every view, the map arrives later
 * through onMapReady, and the first gain of window focus starts a DriveRecordLoader keyed by the
 * intent's history_id. refreshData redraws the tab that selectedTab names and rebuilds the bottom
 * menu, whose items run actions looked up by their label.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.CarscopeHelp;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarState;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeAdjustTextView;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Receives tab switches through onTabChanged and the asynchronously delivered map through
 * onMapReady; both feed the shared selectedTab and googleMap state read by refreshData.
 */
public class CarscopeRecordDetail extends Activity implements TabHost.OnTabChangeListener, OnMapReadyCallback {

    /**
     * Tags given to the three tabs in onCreate; onTabChanged compares the incoming tag against
     * these to decide which tab was picked.
     */
    private static final String[] TAB_TAGS = { "TAB1", "TAB2", "TAB3" };
    private Button zoomDownButton;
    private Button zoomUpButton;
    private CarscopeAdjustTextView timeText;
    private SurfaceView ecoGraphSurface;
    /**
     * Joined in onDestroy so teardown waits for it before the data lists are cleared.
     */
    Thread loadThread;
    Timer timer;
    TabHost tabHost;
    ProgressDialog progressDialog;
    private DriveRecordLoader loader;
    DateFormat dateFormat;
    private int screenHeight;
    /**
     * Taken from the "history_id" intent extra when loading starts; -1 means the extra was absent.
     */
    int historyId = 0;
    /**
     * Null until the drive data is present; onWindowFocusChanged starts a load while this or
     * driveLogs is null and no loader exists.
     */
    CarState history = null;
    /**
     * Per-sample records of the drive, read as CarData by zoomToRoute to widen the map bounds.
     */
    List driveLogs = null;
    /**
     * The map tab's pins and circle are drawn only once this is non-null.
     */
    List routePoints = null;
    Handler loop = new Handler();
    /**
     * 0 is the summary tab, 1 the graph tab, 2 the map tab; refreshData, updateTabColors,
     * updateMenu and onPrepareOptionsMenu all branch on it.
     */
    int selectedTab = 0;
    /**
     * Set up in onCreate to print exactly one fraction digit, e.g. 42.37 becomes "42.4".
     */
    NumberFormat oneDecimalFormat = null;
    /**
     * Its digit limits are rewritten on each use by updateElapsedTime, so it always holds whatever
     * width the last formatting step set.
     */
    private NumberFormat digitFormat = null;
    protected AppState appState = AppState.getInstance();
    private CarscopeAdjustTextView startDateText = null;
    private CarscopeAdjustTextView startTimeText = null;
    CarscopeAdjustTextView startLocationText = null;
    private CarscopeAdjustTextView endDateText = null;
    private CarscopeAdjustTextView endTimeText = null;
    CarscopeAdjustTextView endLocationText = null;
    private CarscopeAdjustTextView fuelAvgLabel = null;
    private CarscopeAdjustTextView fuelAvgValue = null;
    private CarscopeAdjustTextView speedMaxLabel = null;
    private CarscopeAdjustTextView speedMaxValue = null;
    private CarscopeAdjustTextView speedAvgLabel = null;
    private CarscopeAdjustTextView speedAvgValue = null;
    String startLocation = "";
    String endLocation = "";
    /**
     * Index i of graphLabels, graphValues, graphUnits, graphSurfaces and graphs all belong to the
     * same graph slot.
     */
    CarscopeAdjustTextView[] graphLabels = new CarscopeAdjustTextView[3];
    CarscopeAdjustTextView[] graphValues = new CarscopeAdjustTextView[3];
    CarscopeAdjustTextView[] graphUnits = new CarscopeAdjustTextView[3];
    CarscopeAdjustTextView timeMinusText = null;
    CarscopeAdjustTextView timePlusText = null;
    SurfaceView[] graphSurfaces = new SurfaceView[3];
    /**
     * graphs[i] draws on graphSurfaces[i]; entries become null in onDestroy, which updateGraphs
     * tolerates.
     */
    GraphView[] graphs = new GraphView[3];
    /**
     * Kept within 0..4 as far as updateZoomButtons is concerned; starting at 2 leaves both zoom
     * buttons enabled.
     */
    int zoomLevel = 2;
    /**
     * Milliseconds, split into h:m:s and a millisecond part by updateElapsedTime.
     */
    int elapsedTime = 0;
    /**
     * Set true when the meter selection dialog is opened from the options menu.
     */
    boolean meterDialogShown = false;
    int graphPosition = 0;
    /**
     * Stays null until onMapReady runs, so every map call in this class checks it first.
     */
    GoogleMap googleMap = null;
    private CarscopeAdjustTextView fuelHistoryLabel = null;
    private CarscopeAdjustTextView timeLabel = null;
    CarscopeAdjustTextView timeValue = null;
    private CarscopeAdjustTextView speedLabel = null;
    CarscopeAdjustTextView speedValue = null;
    private CarscopeAdjustTextView distanceLabel = null;
    CarscopeAdjustTextView distanceValue = null;
    private GraphRenderer ecoRenderer = null;
    /**
     * Reset to -1 in onDestroy together with the other loaded state.
     */
    int selectedIndex = -1;
    /**
     * volatile so a change made on one thread is seen by the others; onDestroy sets it false
     * before joining loadThread.
     */
    volatile boolean running = false;
    protected LinearLayout menuItemLayout = null;
    protected LinearLayout menuLayout = null;
    protected boolean menuShown = false;
    /**
     * Not assigned anywhere in this class.
     */
    PolylineOptions polylineOptions = null;
    /**
     * Holds the circle added most recently by moveToPosition so it can be handled before the next
     * one replaces it.
     */
    private Circle positionCircle = null;
    /**
     * Turns true once refreshData has run the pin step with a live map, so the start and stop
     * markers are added only once.
     */
    private boolean routePinsAdded = false;
    /**
     * Built in refreshData's map branch; moveToPosition uses it as the template for the position
     * circle, so it must exist before moveToPosition is called.
     */
    private CircleOptions circleOptions = null;
    /**
     * Maps a menu item's visible label to the action run when that item is tapped; adding a second
     * item with the same label replaces the earlier action.
     */
    HashMap<String, ActionListener> menuActions = new HashMap<>();

    /**
     * Builds one tappable icon-over-label cell, appends it to the menu row and records its action
     * under the label text; it does nothing if either menu layout was not found.
     */
    private void addMenuItem(int textId, int iconId, ActionListener action)
    {
        if ((this.menuLayout == null) || (this.menuItemLayout == null)) {
            return;
        }
        // The label text is both what is shown and the lookup key stored in the item's tag, so two
        // items with equal text would share one action.
        String label = getResources().getString(textId);
        // Width 0 with weight 1 gives every item an equal share of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0F;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = 1;
        layoutParams.rightMargin = 1;

        LinearLayout itemLayout = new LinearLayout(this);
        // The icon is stacked above the label.
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setLayoutParams(layoutParams);
        itemLayout.setBackgroundColor(-872415232);
        ImageView iconView = new ImageView(this);
        iconView.setImageResource(iconId);
        itemLayout.addView(iconView);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setGravity(Gravity.CENTER);
        labelView.setMaxLines(1);
        itemLayout.addView(labelView);
        // TagClickListener receives the activity; the tag set below is the label that links a
        // tapped cell to its entry in menuActions.
        itemLayout.setOnClickListener(new TagClickListener(this));
        this.menuItemLayout.addView(itemLayout);
        // the label is the key of the action run on click
        itemLayout.setTag(label);
        this.menuActions.put(label, action);
    }

    /**
     * Moves the map camera to the position and redraws the marker circle centred there; with no
     * map yet it does nothing.
     */
    private void moveToPosition(LatLng position)
    {
        if (this.googleMap != null)
        {
            this.googleMap.a(CameraUpdateFactory.a(position));
            if (this.positionCircle != null) {
                this.positionCircle.a();
            }
            // circleOptions.center changes and returns the shared options object, so every circle
            // is built from the same colour settings applied in refreshData.
            this.positionCircle = this.googleMap.addCircle(this.circleOptions.center(position));
        }
    }

    // fits the map camera to the start, end and every logged point of the drive
    static void zoomToRoute(CarscopeRecordDetail detail, int width, int height)
    {
        // Coordinates are stored as integers scaled by one million, so dividing by 1E06 yields
        // degrees; e.g. 35681236 becomes 35.681236. The smaller of the start and end latitudes
        // seeds the southern edge.
        double south = detail.history.getStartLatitude() < detail.history.getEndLatitude()
                ? detail.history.getStartLatitude() / 1E06 : detail.history.getEndLatitude() / 1E06;
        // The western edge begins as the smaller of the two longitudes, and north and east below
        // take the larger values, so the start point and end point are both inside the initial
        // box.
        double west;
        if (detail.history.getStartLongitude() < detail.history.getEndLongitude()) {
            west = detail.history.getStartLongitude() / 1E06;
        } else {
            west = detail.history.getEndLongitude() / 1E06;
        }
        double north;
        if (detail.history.getStartLatitude() < detail.history.getEndLatitude()) {
            north = detail.history.getEndLatitude() / 1E06;
        } else {
            north = detail.history.getStartLatitude() / 1E06;
        }
        double east;
        if (detail.history.getStartLongitude() < detail.history.getEndLongitude()) {
            east = detail.history.getEndLongitude() / 1E06;
        } else {
            east = detail.history.getStartLongitude() / 1E06;
        }
        // Each logged point can only widen the box; e.g. bounds 34.5..35.0 and a point at 35.2
        // move north to 35.2. The loop needs driveLogs to be non-null.
        for (CarData point : (List<CarData>) detail.driveLogs)
        {
            LatLng position = new LatLng(point.getLatitude() / 1E06, point.getLongitude() / 1E06);
            // A point with a latitude or longitude of exactly zero is left out of the bounds.
            if (position.latitude != 0.0 && position.longitude != 0.0)
            {
                if (south > position.latitude) {
                    south = position.latitude;
                }
                if (west > position.longitude) {
                    west = position.longitude;
                }
                if (north < position.latitude) {
                    north = position.latitude;
                }
                if (east < position.longitude) {
                    east = position.longitude;
                }
            }
        }
        // The builder makes a box from the south-west and north-east corners, and the camera
        // update is sized to the width and height passed in, in pixels.
        CameraUpdate update = CameraUpdateFactory.a(LatLngBounds.builder().include(new LatLng(south, west))
                .include(new LatLng(north, east)).build(), width, height);
        if (detail.googleMap != null) {
            detail.googleMap.a(update);
        }
    }

    /**
     * Static entry point that forwards to the private moveToPosition for callers holding an
     * activity reference.
     */
    static void showPosition(CarscopeRecordDetail detail, LatLng position)
    {
        detail.moveToPosition(position);
    }

    /**
     * Sets the scale factor of every CarscopeAdjustTextView found in onCreate; it dereferences
     * each one, so it has to run after all of them are looked up.
     */
    private void adjustTextSizes()
    {
        this.startDateText.setScale(0.8F);
        this.startTimeText.setScale(0.8F);
        this.startLocationText.setScale(0.25F);
        this.endDateText.setScale(0.8F);
        this.endTimeText.setScale(0.8F);
        this.endLocationText.setScale(0.25F);
        this.fuelAvgLabel.setScale(0.4F);
        this.fuelAvgValue.setScale(0.4F);
        this.speedMaxLabel.setScale(0.4F);
        this.speedMaxValue.setScale(0.4F);
        this.speedAvgLabel.setScale(0.4F);
        this.speedAvgValue.setScale(0.4F);
        // Covers the three graph slots, giving labels a scale of 0.6 and values and units 0.7.
        for (int i1 = 0; i1 < 3; i1++)
        {
            this.graphLabels[i1].setScale(0.6F);
            this.graphValues[i1].setScale(0.7F);
            this.graphUnits[i1].setScale(0.7F);
            this.timeText.setScale(0.4F);
        }
        this.timeMinusText.setScale(0.3F);
        this.timePlusText.setScale(0.3F);
        this.fuelHistoryLabel.setScale(0.6F);
        this.timeLabel.setScale(0.4F);
        this.timeValue.setScale(0.5F);
        this.speedLabel.setScale(0.4F);
        this.speedValue.setScale(0.5F);
        this.distanceLabel.setScale(0.4F);
        this.distanceValue.setScale(0.5F);
    }

    /**
     * Recursively detaches image and background drawables from a view and all its descendants,
     * depth-first; a null view ends that branch at once.
     */
    public static final void cleanupView(View paramView)
    {
        if (paramView == null) {
            return;
        }
        // The ImageButton test comes first; both branches clear the image drawable the same way.
        if ((paramView instanceof ImageButton)) {
            ((ImageButton)paramView).setImageDrawable(null);
        } else if ((paramView instanceof ImageView)) {
            ((ImageView)paramView).setImageDrawable(null);
        }
        paramView.setBackgroundDrawable(null);
        // Only ViewGroups have children, so recursion stops at leaf views.
        if ((paramView instanceof ViewGroup))
        {
            ViewGroup group = (ViewGroup)paramView;
            int i2 = group.getChildCount();
            for (int i1 = 0; i1 < i2; i1++) {
                cleanupView(group.getChildAt(i1));
            }
        }
    }

    /**
     * Repaints the content of the selected tab from the loaded drive, then rebuilds the custom
     * menu row so its items match that tab.
     */
    final void refreshData()
    {
        // Summary tab: start and end date and time come from the record's epoch-millisecond
        // timestamps, formatted with the DATE_FORMAT and TIME_FORMAT string resources.
        if (this.selectedTab == 0)
        {
            if (this.history != null)
            {
                SimpleDateFormat dayFormat = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT));
                SimpleDateFormat timeFormat = new SimpleDateFormat(getResources().getString(R.string.TIME_FORMAT));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(this.history.getStartTime());
                this.startDateText.setText(dayFormat.format(calendar.getTime()));
                this.startTimeText.setText(timeFormat.format(calendar.getTime()));
                calendar.setTimeInMillis(this.history.getEndTime());
                this.endDateText.setText(dayFormat.format(calendar.getTime()));
                this.endTimeText.setText(timeFormat.format(calendar.getTime()));
                this.startLocationText.setText(this.startLocation);
                this.endLocationText.setText(this.endLocation);
                if (this.history != null)
                {
                    String maxSpeed;
                    String avgSpeed;
                    String fuel;
                    // Unit type 0 shows metric units; any other value converts through
                    // CarscopeTables. Fuel efficiency is stored in thousandths, e.g. 15234 becomes
                    // 15.234 and prints "15.2km/l".
                    if (AppPreferences.getInstance().getUnitType() == 0)
                    {
                        maxSpeed = Integer.toString(this.history.getMaxSpeed()) + "km/h";
                        avgSpeed = this.oneDecimalFormat.format(this.history.getAverageSpeed()) + "km/h";
                        fuel = this.oneDecimalFormat.format(this.history.getFuelEfficiency() / 1000.0F) + "km/l";
                    }
                    else
                    {
                        // Max speed is converted to miles and then cast to int, dropping the
                        // fraction instead of rounding; e.g. 100 km/h gives about 62.1, shown as
                        // "62mph".
                        maxSpeed = Integer.toString((int) CarscopeTables.kmToMiles((float) this.history.getMaxSpeed())) + "mph";
                        avgSpeed = this.oneDecimalFormat.format(CarscopeTables.kmToMiles((float) this.history.getAverageSpeed())) + "mph";
                        fuel = this.oneDecimalFormat.format(CarscopeTables.kmPerLitreToMpg(this.history.getFuelEfficiency() / 1000.0F)) + "mpg";
                    }
                    this.speedMaxValue.setText(maxSpeed);
                    this.speedAvgValue.setText(avgSpeed);
                    this.fuelAvgValue.setText(fuel);
                }
            }
        }
        else if (this.selectedTab == 1)
        {
            // Graph tab: only the zoom button state and the time readout change here; the graphs
            // themselves are redrawn through updateGraphs.
            updateZoomButtons();
            updateElapsedTime();
        }
        else if (this.selectedTab == 2 && this.routePoints != null)
        {
            // Map tab: start and end positions are converted from scaled integers to degrees the
            // same way as in zoomToRoute.
            LatLng start = new LatLng(this.history.getStartLatitude() / 1E06, this.history.getStartLongitude() / 1E06);
            LatLng end = new LatLng(this.history.getEndLatitude() / 1E06, this.history.getEndLongitude() / 1E06);
            // Each pin bitmap is scaled to 2/5 of its minimum size with integer arithmetic, e.g.
            // 48 px gives 96/5 = 19 px.
            Drawable startPin = getResources().getDrawable(R.drawable.pin_start, null);
            if (startPin != null)
            {
                MarkerOptions options = new MarkerOptions();
                options.position(start);
                options.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) startPin)
                        .getBitmap(), startPin.getMinimumWidth() * 2 / 5, startPin.getMinimumHeight() * 2 / 5, false)));
                if (this.googleMap != null && !this.routePinsAdded) {
                    this.googleMap.addMarker(options);
                }
            }
            Drawable stopPin = getResources().getDrawable(R.drawable.pin_stop, null);
            if (stopPin != null)
            {
                MarkerOptions options = new MarkerOptions();
                options.position(end);
                options.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) stopPin)
                        .getBitmap(), stopPin.getMinimumWidth() * 2 / 5, stopPin.getMinimumHeight() * 2 / 5, false)));
                if (this.googleMap != null && !this.routePinsAdded) {
                    this.googleMap.addMarker(options);
                }
            }
            // The flag becomes true only once a map was available, so if the map had not arrived
            // yet the pins are attempted again on a later refresh.
            this.routePinsAdded = this.routePinsAdded || (this.googleMap != null);
            // A fresh CircleOptions is created on each refresh of this tab, which has to happen
            // before moveToPosition below uses it.
            this.circleOptions = new CircleOptions();
            this.circleOptions.a(Color.rgb(255, 0, 255));
            this.circleOptions.b();
            this.circleOptions.a();
            moveToPosition(start);
        }
        // Clearing the row before updateMenu keeps repeated refreshes from stacking duplicate
        // items.
        if ((this.menuLayout != null) && (this.menuItemLayout != null)) {
            this.menuItemLayout.removeAllViews();
        }
        updateMenu();
    }

    private void updateTabColors()
    {
        // The selected tab label is light blue. The others are gray.
        int selectedColor = Color.rgb(128, 128, 255);
        // Child indices 0 to 2 of the tab widget follow the order the tabs were added in onCreate,
        // so they match selectedTab.
        if (this.selectedTab == 0)
        {
            ((TextView)this.tabHost.getTabWidget().getChildAt(0).findViewById(R.id.TextViewLabel)).setTextColor(selectedColor);
            ((TextView)this.tabHost.getTabWidget().getChildAt(1).findViewById(R.id.TextViewLabel)).setTextColor(Color.GRAY);
            ((TextView)this.tabHost.getTabWidget().getChildAt(2).findViewById(R.id.TextViewLabel)).setTextColor(Color.GRAY);
        }
        else if (this.selectedTab == 1)
        {
            ((TextView)this.tabHost.getTabWidget().getChildAt(0).findViewById(R.id.TextViewLabel)).setTextColor(Color.GRAY);
            ((TextView)this.tabHost.getTabWidget().getChildAt(1).findViewById(R.id.TextViewLabel)).setTextColor(selectedColor);
            ((TextView)this.tabHost.getTabWidget().getChildAt(2).findViewById(R.id.TextViewLabel)).setTextColor(Color.GRAY);
        }
        else if (this.selectedTab == 2)
        {
            ((TextView)this.tabHost.getTabWidget().getChildAt(0).findViewById(R.id.TextViewLabel)).setTextColor(Color.GRAY);
            ((TextView)this.tabHost.getTabWidget().getChildAt(1).findViewById(R.id.TextViewLabel)).setTextColor(Color.GRAY);
            ((TextView)this.tabHost.getTabWidget().getChildAt(2).findViewById(R.id.TextViewLabel)).setTextColor(selectedColor);
        }
    }

    /**
     * Splits elapsedTime in milliseconds into h:m:s plus milliseconds; e.g. 3723456 gives 1 h, 2
     * min, 3 s and 456 ms and prints "01:02:03 456".
     */
    final void updateElapsedTime()
    {
        if (this.timeText == null) {
            return;
        }
        int hours = this.elapsedTime / 3600000;
        int minutes = this.elapsedTime % 3600000 / 60000;
        int seconds = this.elapsedTime % 60000 / 1000;
        int millis = this.elapsedTime % 1000;
        // With a limit of two integer digits, hours of 100 or more show only their last two
        // digits.
        this.digitFormat.setMinimumIntegerDigits(2);
        this.digitFormat.setMaximumIntegerDigits(2);
        StringWriter writer = new StringWriter();
        writer.append(this.digitFormat.format(hours) + ":" + this.digitFormat.format(minutes) + ":"
                + this.digitFormat.format(seconds) + " ");
        // The millisecond part needs three digits so that 5 ms prints as "005"; the limits are
        // changed back to two on the next call.
        this.digitFormat.setMinimumIntegerDigits(3);
        this.digitFormat.setMaximumIntegerDigits(3);
        writer.append(this.digitFormat.format(millis));
        this.timeText.setText(writer.toString());
    }

    /**
     * Disables the button that would step outside the range 0..4: at 0 the up button is off, at 4
     * the down button is off, and in between both are on.
     */
    final void updateZoomButtons()
    {
        if (this.zoomLevel == 0)
        {
            this.zoomDownButton.setEnabled(true);
            this.zoomUpButton.setEnabled(false);
        }
        else if (this.zoomLevel == 4)
        {
            this.zoomDownButton.setEnabled(false);
            this.zoomUpButton.setEnabled(true);
        }
        else
        {
            this.zoomDownButton.setEnabled(true);
            this.zoomUpButton.setEnabled(true);
        }
    }

    /**
     * Adds the meter-data item only on the graph tab; help is always added, and last, so it ends
     * up at the end of the row.
     */
    private void updateMenu()
    {
        if (this.selectedTab == 1) {
            addMenuItem(R.string.METER_DATA, android.R.drawable.ic_menu_compass, new ChooseItemAction(this));
        }
        addMenuItem(R.string.HELP, android.R.drawable.ic_menu_help, new HelpAction(this));
    }

    /**
     * Calls b() on each graph slot that still holds a GraphView, skipping slots emptied by
     * onDestroy.
     */
    static void updateGraphs(CarscopeRecordDetail detail)
    {
        for (GraphView graph : detail.graphs)
        {
            if (graph != null) {
                graph.b();
            }
        }
    }

    /**
     * menuShown stays false if the menu layouts were never found, because the method returns
     * early.
     */
    protected final void showMenu()
    {
        if ((this.menuLayout == null) || (this.menuItemLayout == null)) {
            return;
        }
        this.menuShown = true;
        this.menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called once the MapFragment requested in onCreate is ready; from then on refreshData and
     * moveToPosition can draw on the map.
     */
    @Override
    public final void onMapReady(GoogleMap map)
    {
        this.googleMap = map;
        // A MapCallback bound to this activity is registered on the map, and four UI settings are
        // applied below.
        this.googleMap.a(new MapCallback(this));
        UiSettings uiSettings = this.googleMap.getUiSettings();
        uiSettings.a();
        uiSettings.b();
        uiSettings.c();
        uiSettings.d();
    }

    protected final void hideMenu()
    {
        if ((this.menuLayout == null) || (this.menuItemLayout == null)) {
            return;
        }
        // With GONE the hidden menu takes no space.
        this.menuLayout.setVisibility(View.GONE);
        this.menuShown = false;
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        // super.onCreate must come first as required by Activity.
        super.onCreate(paramBundle);
        // FEATURE_NO_TITLE has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail);
        this.tabHost = ((TabHost)findViewById(android.R.id.tabhost));
        // setup() is required before tabs can be added to a TabHost found by id.
        this.tabHost.setup();
        // Display.getHeight is the older display-size call; the value is stored in screenHeight.
        this.screenHeight = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        TabLabelView infoLabel = new TabLabelView(getApplicationContext(), R.string.INFORMATION, 0.26F, android.R.drawable.ic_menu_info_details);
        TabLabelView graphLabel = new TabLabelView(getApplicationContext(), R.string.GRAPH, 0.26F, android.R.drawable.ic_menu_sort_by_size);
        TabLabelView ecoLabel = new TabLabelView(getApplicationContext(), R.string.ECO, 0.26F, R.drawable.eco);
        // Joins the date and time patterns with a space for a combined date-time format.
        this.dateFormat = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT) + " " + getResources().getString(R.string.TIME_FORMAT));
        TabHost.TabSpec infoSpec = this.tabHost.newTabSpec(TAB_TAGS[0]);
        infoSpec.setIndicator(infoLabel);
        infoSpec.setContent(R.id.tab1);
        this.tabHost.addTab(infoSpec);
        TabHost.TabSpec graphSpec = this.tabHost.newTabSpec(TAB_TAGS[1]);
        graphSpec.setIndicator(graphLabel);
        graphSpec.setContent(R.id.tab2);
        this.tabHost.addTab(graphSpec);
        TabHost.TabSpec ecoSpec = this.tabHost.newTabSpec(TAB_TAGS[2]);
        ecoSpec.setIndicator(ecoLabel);
        ecoSpec.setContent(R.id.tab3);
        this.tabHost.addTab(ecoSpec);
        // The listener is registered after all three tabs exist, so adding the tabs does not send
        // it partial changes.
        this.tabHost.setOnTabChangedListener(this);
        this.oneDecimalFormat = NumberFormat.getInstance();
        this.oneDecimalFormat.setMinimumFractionDigits(1);
        this.oneDecimalFormat.setMaximumFractionDigits(1);
        this.digitFormat = NumberFormat.getInstance();
        this.digitFormat.setMinimumIntegerDigits(2);
        this.digitFormat.setMaximumIntegerDigits(2);
        this.startDateText = ((CarscopeAdjustTextView)findViewById(R.id.TextViewStartDate));
        this.startTimeText = ((CarscopeAdjustTextView)findViewById(R.id.TextViewStartTime));
        this.startLocationText = ((CarscopeAdjustTextView)findViewById(R.id.TextViewStartLocation));
        this.endDateText = ((CarscopeAdjustTextView)findViewById(R.id.TextViewEndDate));
        this.endTimeText = ((CarscopeAdjustTextView)findViewById(R.id.TextViewEndTime));
        this.endLocationText = ((CarscopeAdjustTextView)findViewById(R.id.TextViewEndLocation));
        this.fuelAvgLabel = ((CarscopeAdjustTextView)findViewById(R.id.TextViewFuelAvgLabel));
        this.fuelAvgValue = ((CarscopeAdjustTextView)findViewById(R.id.TextViewFuelAvgValue));
        this.speedMaxLabel = ((CarscopeAdjustTextView)findViewById(R.id.TextViewSpeedMaxLabel));
        this.speedMaxValue = ((CarscopeAdjustTextView)findViewById(R.id.TextViewSpeedMaxValue));
        this.speedAvgLabel = ((CarscopeAdjustTextView)findViewById(R.id.TextViewSpeedAvgLabel));
        this.speedAvgValue = ((CarscopeAdjustTextView)findViewById(R.id.TextViewSpeedAvgValue));
        this.graphLabels[0] = ((CarscopeAdjustTextView)findViewById(R.id.TextViewLabel0));
        this.graphLabels[1] = ((CarscopeAdjustTextView)findViewById(R.id.TextViewLabel1));
        this.graphLabels[2] = ((CarscopeAdjustTextView)findViewById(R.id.TextViewLabel2));
        this.graphValues[0] = ((CarscopeAdjustTextView)findViewById(R.id.TextViewValue0));
        this.graphValues[1] = ((CarscopeAdjustTextView)findViewById(R.id.TextViewValue1));
        this.graphValues[2] = ((CarscopeAdjustTextView)findViewById(R.id.TextViewValue2));
        this.graphUnits[0] = ((CarscopeAdjustTextView)findViewById(R.id.TextViewUnit0));
        this.graphUnits[1] = ((CarscopeAdjustTextView)findViewById(R.id.TextViewUnit1));
        this.graphUnits[2] = ((CarscopeAdjustTextView)findViewById(R.id.TextViewUnit2));
        this.graphSurfaces[0] = ((SurfaceView)findViewById(R.id.SurfaceViewGraph0));
        this.graphSurfaces[1] = ((SurfaceView)findViewById(R.id.SurfaceViewGraph1));
        this.graphSurfaces[2] = ((SurfaceView)findViewById(R.id.SurfaceViewGraph2));
        // Media-overlay Z order draws these surfaces above the window content while staying below
        // the application's top-level overlays.
        this.graphSurfaces[0].setZOrderMediaOverlay(true);
        this.graphSurfaces[1].setZOrderMediaOverlay(true);
        this.graphSurfaces[2].setZOrderMediaOverlay(true);
        this.timeMinusText = ((CarscopeAdjustTextView)findViewById(R.id.TextViewTimeMinus));
        this.timePlusText = ((CarscopeAdjustTextView)findViewById(R.id.TextViewTimePlus));
        this.timeMinusText.setText("-1min");
        this.timePlusText.setText("+1min");
        // Each GraphView is given its surface and two ints, both equal to the slot number here.
        this.graphs[0] = new GraphView(this, this.graphSurfaces[0], 0, 0);
        this.graphs[1] = new GraphView(this, this.graphSurfaces[1], 1, 1);
        this.graphs[2] = new GraphView(this, this.graphSurfaces[2], 2, 2);
        this.zoomDownButton = ((Button)findViewById(R.id.ButtonZoomDown));
        this.zoomUpButton = ((Button)findViewById(R.id.ButtonZoomUp));
        // The down button is wired to ZoomInListener and the up button to ZoomOutListener.
        this.zoomDownButton.setOnClickListener(new ZoomInListener(this));
        this.zoomUpButton.setOnClickListener(new ZoomOutListener(this));
        this.timeText = ((CarscopeAdjustTextView)findViewById(R.id.TextViewTime));
        this.ecoGraphSurface = ((SurfaceView)findViewById(R.id.GraphSurface));
        this.ecoGraphSurface.setZOrderMediaOverlay(true);
        this.ecoRenderer = new GraphRenderer(this, this.ecoGraphSurface);
        ((MapFragment)getFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(this);
        this.fuelHistoryLabel = ((CarscopeAdjustTextView)findViewById(R.id.TextViewFuelHistoryLabel));
        this.timeLabel = ((CarscopeAdjustTextView)findViewById(R.id.TextViewTimeLabel));
        this.timeValue = ((CarscopeAdjustTextView)findViewById(R.id.TextViewTimeValue));
        this.speedLabel = ((CarscopeAdjustTextView)findViewById(R.id.TextViewSpeedLabel));
        this.speedValue = ((CarscopeAdjustTextView)findViewById(R.id.TextViewSpeedValue));
        this.distanceLabel = ((CarscopeAdjustTextView)findViewById(R.id.TextViewDistanceLabel));
        this.distanceValue = ((CarscopeAdjustTextView)findViewById(R.id.TextViewDistanceValue));
        // Runs after every scaled text view above has been found, since adjustTextSizes
        // dereferences each one.
        adjustTextSizes();
        this.menuLayout = ((LinearLayout)findViewById(R.id.llMenu));
        this.menuItemLayout = ((LinearLayout)findViewById(R.id.llMenuItem));
        // Must follow the lookup of the two menu layouts; before that, addMenuItem would return
        // without adding anything.
        updateMenu();
        ((ImageButton)findViewById(R.id.ImageButtonMenu)).setOnClickListener(new ToggleVisibilityListener(this));
        // Registers this screen with the application object; onDestroy resets it to null.
        CarscopeApplication.getInstance().setCurrentRecordDetail(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        // String resource ids double as menu item ids, which is what onOptionsItemSelected and
        // onPrepareOptionsMenu switch on.
        paramMenu.add(0, R.string.METER_DATA, 0, R.string.METER_DATA).setIcon(android.R.drawable.ic_menu_compass);
        paramMenu.add(0, R.string.HELP, 0, R.string.HELP).setIcon(android.R.drawable.ic_menu_help);
        return super.onCreateOptionsMenu(paramMenu);
    }

    @Override
    protected void onDestroy()
    {
        int i1 = 0;
        // running is set false next, before the load thread is joined and the shared lists are
        // cleared.
        super.onDestroy();
        this.running = false;
        if (this.loadThread != null)
        {
            try
            {
                // join blocks the UI thread until loadThread ends; an exception from it is printed
                // and teardown continues.
                this.loadThread.join();
                this.loadThread = null;
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
        this.history = null;
        if (this.driveLogs != null)
        {
            // The lists are cleared as well as dropped, so any other holder of the same list
            // objects sees them empty.
            this.driveLogs.clear();
            this.driveLogs = null;
        }
        if (this.routePoints != null)
        {
            this.routePoints.clear();
            this.routePoints = null;
        }
        this.selectedIndex = -1;
        if (this.timer != null)
        {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.tabHost != null)
        {
            // The tab change listener is detached so clearing the tabs cannot call back into this
            // destroyed activity.
            this.tabHost.clearAllTabs();
            this.tabHost.setOnTabChangedListener(null);
            this.tabHost = null;
        }
        // Removes drawables from the whole layout tree under LayoutRoot.
        cleanupView(findViewById(R.id.LayoutRoot));
        this.loader = null;
        for (; i1 < this.graphs.length; i1++) {
            this.graphs[i1] = null;
        }
        this.ecoRenderer = null;
        if (this.positionCircle != null)
        {
            this.positionCircle.a();
            this.positionCircle = null;
        }
        // Undoes the registration made at the end of onCreate.
        CarscopeApplication.getInstance().setCurrentRecordDetail((CarscopeRecordDetail) null);
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        boolean handled;
        // While the custom menu is visible, any key only closes it and is reported as handled;
        // otherwise the default key handling, such as back finishing the activity, applies.
        if (this.menuLayout.getVisibility() == View.VISIBLE)
        {
            hideMenu();
            handled = true;
        }
        else
        {
            handled = super.onKeyDown(paramInt, paramKeyEvent);
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        boolean handled = true;
        switch (paramMenuItem.getItemId())
        {
        case R.string.HELP:
            startActivity(new Intent(getApplicationContext(), CarscopeHelp.class));
            break;
        case R.string.METER_DATA:
        {
            getResources();
            // The dialog lists the titles of the meters currently assigned to the three graph
            // slots, in slot order; ItemClickListener receives the activity to act on the choice.
            CharSequence[] meterNames = { this.graphs[0].meter.getTitle(), this.graphs[1].meter.getTitle(), this.graphs[2].meter.getTitle() };
            new AlertDialog.Builder(this).setTitle("").setItems(meterNames, new ItemClickListener(this))
                    .setOnCancelListener(new ResetFlagCancelListener(this)).show();
            // The flag is set after the dialog is shown; the cancel listener receives this
            // activity.
            this.meterDialogShown = true;
            break;
        }
        default:
            handled = super.onOptionsItemSelected(paramMenuItem);
            break;
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu paramMenu)
    {
        // Matches updateMenu: the meter-data option appears only while the graph tab is selected.
        if (this.selectedTab == 1) {
            paramMenu.findItem(R.string.METER_DATA).setVisible(true);
        } else {
            paramMenu.findItem(R.string.METER_DATA).setVisible(false);
        }
        return super.onPrepareOptionsMenu(paramMenu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle paramBundle)
    {
        super.onRestoreInstanceState(paramBundle);
        // Uses the same "SELECTED_TAB" key written in onSaveInstanceState; onWindowFocusChanged
        // later applies the value with setCurrentTab.
        this.selectedTab = paramBundle.getInt("SELECTED_TAB", 0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Driving state 0 closes this screen as soon as it resumes.
        if (CarscopeApplication.getInstance().getClarionDrivingState() == 0) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle paramBundle)
    {
        super.onSaveInstanceState(paramBundle);
        paramBundle.putInt("SELECTED_TAB", this.selectedTab);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // FLAG_KEEP_SCREEN_ON is added only when the setting asks for it, and onStop clears it
        // again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (AppPreferences.getInstance().isPromotionMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The screen-reverse setting chooses upside-down landscape; otherwise normal landscape is
        // used.
        if (AppPreferences.getInstance().isScreenReverse()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Samples held by CarDataManager are released on every stop.
        CarDataManager.getInstance().clearSamples();
        // Pairs with the conditional add in onStart, so the screen may sleep again while the
        // activity is stopped.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onTabChanged(String paramString)
    {
        // Hides the menu before switching tabs so the menu row from the old tab is not left on
        // screen.
        hideMenu();
        if (paramString.equals(TAB_TAGS[0]))
        {
            // Each branch acts only on a real change of tab, so selecting the current tab again
            // causes no refresh.
            if (this.selectedTab != 0)
            {
                // Surfaces not used by this tab are made INVISIBLE, because with media overlay
                // order they are drawn above the window.
                this.graphSurfaces[0].setVisibility(View.INVISIBLE);
                this.graphSurfaces[1].setVisibility(View.INVISIBLE);
                this.graphSurfaces[2].setVisibility(View.INVISIBLE);
                this.ecoGraphSurface.setVisibility(View.INVISIBLE);
                // selectedTab is updated before refreshData and updateTabColors, because both read
                // it to choose what to draw.
                this.selectedTab = 0;
                refreshData();
                updateTabColors();
            }
        }
        else if (paramString.equals(TAB_TAGS[1]))
        {
            if (this.selectedTab != 1)
            {
                this.graphSurfaces[0].setVisibility(View.VISIBLE);
                this.graphSurfaces[1].setVisibility(View.VISIBLE);
                this.graphSurfaces[2].setVisibility(View.VISIBLE);
                // Z order is applied again when the graph surfaces become visible so they draw
                // above the window.
                this.graphSurfaces[0].setZOrderMediaOverlay(true);
                this.graphSurfaces[1].setZOrderMediaOverlay(true);
                this.graphSurfaces[2].setZOrderMediaOverlay(true);
                this.ecoGraphSurface.setVisibility(View.INVISIBLE);
                this.selectedTab = 1;
                refreshData();
                updateTabColors();
            }
        }
        else if (paramString.equals(TAB_TAGS[2]) && this.selectedTab != 2)
        {
            this.graphSurfaces[0].setVisibility(View.INVISIBLE);
            this.graphSurfaces[1].setVisibility(View.INVISIBLE);
            this.graphSurfaces[2].setVisibility(View.INVISIBLE);
            this.ecoGraphSurface.setVisibility(View.VISIBLE);
            this.ecoGraphSurface.setZOrderMediaOverlay(true);
            this.selectedTab = 2;
            refreshData();
            updateTabColors();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean paramBoolean)
    {
        // Every time focus is gained the current tab is refreshed and restored; that includes
        // returning from dialogs.
        super.onWindowFocusChanged(paramBoolean);
        if (paramBoolean)
        {
            refreshData();
            // If the tab differs from the one on screen, setCurrentTab also triggers onTabChanged,
            // which can refresh a second time.
            this.tabHost.setCurrentTab(this.selectedTab);
            updateTabColors();
            // A load starts only while the drive data is missing and no loader exists, so later
            // focus gains while a load is running do not start another.
            if (((this.history == null) || (this.driveLogs == null)) && (this.loader == null))
            {
                this.historyId = getIntent().getIntExtra("history_id", -1);
                // No usable id means there is nothing to show, so a message is shown and the
                // screen closes.
                if (this.historyId == -1)
                {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.NO_DRIVE_DATA), Toast.LENGTH_LONG).show();
                    finish();
                }
                else
                {
                    // The spinner dialog is shown before the loader starts so it is on screen
                    // throughout the load.
                    this.progressDialog = new ProgressDialog(this);
                    this.progressDialog.setMessage(getResources().getText(R.string.DATA_LOADING));
                    this.progressDialog.setIndeterminate(false);
                    // The dialog can be cancelled, and FinishOnCancelListener handles that.
                    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    this.progressDialog.setCancelable(true);
                    this.progressDialog.setOnCancelListener(new FinishOnCancelListener(this));
                    this.progressDialog.show();
                    this.loader = new DriveRecordLoader(this, getApplicationContext());
                    // The loader is given this activity and the application context.
                    this.loader.start();
                }
            }
        }
    }
}

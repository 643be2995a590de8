package jp.co.welvivia.app.CarscopeFA20.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarState;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;

/** The drive detail screen (no head unit): its information, graph and eco tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land", shadows = {DrawnSurface.class, RealTabHost.class, RealTabHost.Spec.class})
public class RecordDetailTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs one drive of ms at speed from the first screen, then opens it. */
    private static CarscopeRecordDetail loggedDrive(long ms, int speed) {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        RecordRun.drive(chart, ms, speed);
        return openNewest(chart);
    }

    /** Opens the newest drive from the list as a user does, and waits until it is loaded. */
    private static CarscopeRecordDetail openNewest(Activity chart) {
        CarscopeRecordDetail detail = RecordRun.openDrive(RecordRun.openList(chart), 0, CarscopeRecordDetail.class);
        AppRun.waitFor(() -> detail.routePoints != null && !detail.progressDialog.isShowing(), 10000);
        return detail;
    }

    private static void tapTab(TabHost tabs, int index) {
        AppRun.tap(tabs.getTabWidget().getChildTabViewAt(index));
    }

    static boolean same(LatLng a, LatLng b) {
        return b != null && Math.abs(a.latitude - b.latitude) < 1E-9 && Math.abs(a.longitude - b.longitude) < 1E-9;
    }

    /** The latitude or longitude line of a place text lies on the grid of the drive's fixes. */
    private static void assertOnRoute(String line, String hemisphere, double origin) {
        assertTrue(line, line.startsWith(hemisphere + " "));
        double steps = (Double.parseDouble(line.substring(2)) - origin) / 0.001;
        assertEquals(line, Math.round(steps), steps, 0.01);
    }

    /** Dates, times, places (coordinates: no address is known), speeds and fuel, in km then in miles. */
    @Test
    public void informationTabShowsTheDrive() throws Exception {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        RecordRun.drive(chart, 4000, 60);
        CarscopeRecordDetail detail = openNewest(chart);
        CarState drive = detail.history;
        SimpleDateFormat date = new SimpleDateFormat(detail.getString(R.string.DATE_FORMAT));
        SimpleDateFormat time = new SimpleDateFormat(detail.getString(R.string.TIME_FORMAT));
        assertEquals(date.format(drive.getStartTime()), text(detail, R.id.TextViewStartDate));
        assertEquals(time.format(drive.getStartTime()), text(detail, R.id.TextViewStartTime));
        assertEquals(date.format(drive.getEndTime()), text(detail, R.id.TextViewEndDate));
        assertEquals(time.format(drive.getEndTime()), text(detail, R.id.TextViewEndTime));
        String[] from = text(detail, R.id.TextViewStartLocation).split("\n");
        String[] to = text(detail, R.id.TextViewEndLocation).split("\n");
        assertOnRoute(from[0], "N", RecordRun.LAT);
        assertOnRoute(from[1], "E", RecordRun.LON);
        assertOnRoute(to[0], "N", RecordRun.LAT);
        assertTrue(to[0].compareTo(from[0]) > 0);
        assertEquals("60km/h", text(detail, R.id.TextViewSpeedMaxValue));
        assertEquals(55, Float.parseFloat(text(detail, R.id.TextViewSpeedAvgValue).replace("km/h", "")), 5);
        String fuel = text(detail, R.id.TextViewFuelAvgValue);
        assertEquals(String.format("%.1fkm/l", drive.getAverageFuel() / 1000.0f), fuel);
        RecordRun.savePng(detail, "detail-info.png");

        RecordRun.setUnit(chart, 1);
        CarscopeRecordDetail miles = openNewest(chart);
        assertEquals("37mph", text(miles, R.id.TextViewSpeedMaxValue));
        assertEquals(34, Float.parseFloat(text(miles, R.id.TextViewSpeedAvgValue).replace("mph", "")), 3.3);
        float kml = Float.parseFloat(fuel.replace("km/l", ""));
        float mpg = Float.parseFloat(text(miles, R.id.TextViewFuelAvgValue).replace("mpg", ""));
        assertEquals(kml * 2.352f, mpg, 0.5f);
    }

    /** Three gauges around the chosen time; zoom changes the window; METER_DATA changes a slot's gauge. */
    @Test
    public void graphTabShowsThreeGauges() throws Exception {
        CarscopeRecordDetail detail = loggedDrive(4000, 60);
        tapTab(detail.tabHost, 1);
        RecordRun.showSurfaces(detail.graphSurfaces);
        AppState gauges = AppState.getInstance();
        for (int slot = 0; slot < 3; slot++) {
            assertEquals(gauges.getGauge(slot).getTitle(), detail.graphLabels[slot].getText().toString());
        }
        AppRun.waitFor(() -> text(detail, R.id.TextViewValue0).contains("60"), 2000);
        assertTrue(text(detail, R.id.TextViewValue1), text(detail, R.id.TextViewValue1).contains("2000"));
        assertEquals("00:00:00 000", text(detail, R.id.TextViewTime));
        assertNotNull(((DrawnSurface) Shadow.extract(detail.graphSurfaces[0])).frame());

        // Dragging the graph to the left moves the time forward, at most to the end of the drive.
        SurfaceView graph = detail.graphSurfaces[0];
        long now = SystemClock.uptimeMillis();
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, graph.getWidth() * 0.9f, 10, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, graph.getWidth() * 0.1f, 10, 0));
        AppRun.waitFor(() -> true, 0);
        int end = (int) (detail.history.getEndTime() - detail.history.getStartTime());
        assertEquals(end, detail.elapsedTime);
        assertTrue(text(detail, R.id.TextViewTime).startsWith("00:00:0"));

        // Zoom: the window around the time widens and narrows, within 10 s to 10 min.
        assertEquals("-1min", text(detail, R.id.TextViewTimeMinus));
        AppRun.tap(detail.findViewById(R.id.ButtonZoomDown));
        assertEquals("-5min", text(detail, R.id.TextViewTimeMinus));
        assertEquals("+5min", text(detail, R.id.TextViewTimePlus));
        AppRun.tap(detail.findViewById(R.id.ButtonZoomUp));
        AppRun.tap(detail.findViewById(R.id.ButtonZoomUp));
        AppRun.tap(detail.findViewById(R.id.ButtonZoomUp));
        assertEquals("-10sec", text(detail, R.id.TextViewTimeMinus));
        assertFalse(detail.findViewById(R.id.ButtonZoomUp).isEnabled());
        RecordRun.savePng(detail, "detail-graph.png");

        // METER_DATA: pick the first graph, then the water temperature gauge for it.
        shadowOf(detail).clickMenuItem(R.string.METER_DATA);
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(slots).clickOnItem(0);
        AlertDialog meters = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(meters != slots);
        shadowOf(meters).clickOnItem(2);
        AppRun.waitFor(() -> text(detail, R.id.TextViewValue0).contains("80"), 2000);
        assertEquals(gauges.getGauge(2).getTitle(), detail.graphLabels[0].getText().toString());
        assertFalse(detail.meterDialogShown);
    }

    /** A drive over a minute: per-minute fuel-economy chart, route, pins and the moving position on the map. */
    @Test
    public void ecoTabReplaysTheDriveOnTheMap() throws Exception {
        CarscopeRecordDetail detail = loggedDrive(62000, 60);
        assertEquals(1, detail.routePoints.size());
        GoogleMap map = detail.googleMap;
        assertEquals(1, map.getPolylines().size());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // A point every 10 s of the drive, along its way to the north-east.
        assertTrue(route.size() >= 5);
        assertTrue(route.get(route.size() - 1).latitude > route.get(0).latitude);
        tapTab(detail.tabHost, 2);
        LatLng start = new LatLng(detail.history.getStartLatitude() / 1E6, detail.history.getStartLongitude() / 1E6);
        LatLng stop = new LatLng(detail.history.getEndLatitude() / 1E6, detail.history.getEndLongitude() / 1E6);
        assertTrue(same(start, map.getMarkers().get(0).getPosition()));
        assertTrue(same(stop, map.getMarkers().get(1).getPosition()));
        assertTrue(same(start, map.getCircles().get(0).getCenter()));

        // The host shows the chart's surface: the replay runs minute by minute, the position moves
        // to each minute's point, and the map ends on the stop.
        SurfaceView chart = (SurfaceView) detail.findViewById(R.id.GraphSurface);
        RecordRun.showSurfaces(chart);
        CarData minute = (CarData) detail.routePoints.get(0);
        AppRun.waitFor(() -> same(stop, map.getCameraTarget()), 10000);
        assertTrue(same(stop, map.getCircles().get(0).getCenter()));
        assertEquals(1, map.getCircles().size());
        assertEquals(new SimpleDateFormat(detail.getString(R.string.DATE_FORMAT) + " " + detail.getString(R.string.TIME_FORMAT))
                .format(detail.history.getStartTime() + minute.getTime()), text(detail, R.id.TextViewTimeValue));
        assertEquals("60km/h", text(detail, R.id.TextViewSpeedValue));
        assertTrue(text(detail, R.id.TextViewDistanceValue).endsWith("km"));
        assertNotNull(((DrawnSurface) Shadow.extract(chart)).frame());
        RecordRun.savePng(detail, "detail-eco.png");
        // Coming back to the window (a dialog closed) refreshes the tab but keeps one pin each.
        detail.onWindowFocusChanged(true);
        assertEquals(2, map.getMarkers().size());
    }

    /** A drive under a minute has no point on its chart: a long press there still shows where it stopped. */
    @Test
    public void longPressOnTheChartOfAShortDriveShowsItsStop() throws Exception {
        CarscopeRecordDetail detail = loggedDrive(4000, 60);
        assertEquals(0, detail.routePoints.size());
        tapTab(detail.tabHost, 2);
        SurfaceView chart = (SurfaceView) detail.findViewById(R.id.GraphSurface);
        RecordRun.showSurfaces(chart);
        LatLng stop = new LatLng(detail.history.getEndLatitude() / 1E6, detail.history.getEndLongitude() / 1E6);
        // The chart answers once it is drawn; a press in its middle lasts past the long-press time.
        AppRun.waitFor(() -> {
            long now = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, chart.getHeight() / 2f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() / 2f, 0));
            return same(stop, detail.googleMap.getCameraTarget());
        }, 5000);
    }

    /** With the head unit connected the list opens the connected detail: information and graph tabs. */
    @Test
    public void connectedDetailShowsInformationAndGraphs() throws Exception {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        RecordRun.drive(chart, 4000, 60);
        // The head unit's link (outside this program) reports it connected to the application.
        Field connected = CarscopeApplication.class.getDeclaredField("connected");
        connected.setAccessible(true);
        connected.setBoolean(CarscopeApplication.getInstance(), true);
        CarscopeRecordDetail2 detail = RecordRun.openDrive(RecordRun.openList(chart), 0, CarscopeRecordDetail2.class);
        AppRun.waitFor(() -> detail.dataLoaded && !detail.loadingDialog.isShowing(), 10000);
        CarState drive = detail.carState;
        SimpleDateFormat time = new SimpleDateFormat(detail.getString(R.string.TIME_FORMAT));
        assertEquals(time.format(drive.getStartTime()), text(detail, R.id.TextViewStartTime));
        assertEquals(time.format(drive.getEndTime()), text(detail, R.id.TextViewEndTime));
        assertOnRoute(text(detail, R.id.TextViewStartLocation).split("\n")[0], "N", RecordRun.LAT);
        assertEquals("60km/h", text(detail, R.id.TextViewSpeedMaxValue));
        assertEquals(String.format("%.1fkm/l", drive.getAverageFuel() / 1000.0f), text(detail, R.id.TextViewFuelAvgValue));
        RecordRun.savePng(detail, "detail2-info.png");

        tapTab(detail.tabHost, 1);
        RecordRun.showSurfaces(detail.graphViews);
        AppRun.waitFor(() -> text(detail, R.id.TextViewValue0).contains("60"), 2000);
        assertTrue(text(detail, R.id.TextViewValue2).contains("80"));
        AppRun.tap(detail.findViewById(R.id.ButtonZoomDown));
        assertEquals("-5min", text(detail, R.id.TextViewTimeMinus));
        AppRun.tap(detail.findViewById(R.id.ButtonZoomUp));
        AppRun.tap(detail.findViewById(R.id.ButtonZoomUp));
        assertEquals("+30sec", text(detail, R.id.TextViewTimePlus));
        assertNotNull(((DrawnSurface) Shadow.extract(detail.graphViews[1])).frame());
        RecordRun.savePng(detail, "detail2-graph.png");
    }

    /** A drive that is not (or no longer) stored: both details and the export tell so and close. */
    @Test
    public void missingDriveIsReportedAndClosed() throws Exception {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        Intent intent = new Intent(chart, CarscopeRecordDetail.class).putExtra("history_id", 7);
        CarscopeRecordDetail detail = AppRun.open(CarscopeRecordDetail.class, intent).windowFocusChanged(true).get();
        AppRun.waitFor(detail::isFinishing, 5000);
        assertFalse(detail.progressDialog.isShowing());
        assertEquals(detail.getString(R.string.NO_DRIVE_DATA), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        intent.setClass(chart, CarscopeRecordDetail2.class);
        CarscopeRecordDetail2 detail2 = AppRun.open(CarscopeRecordDetail2.class, intent).windowFocusChanged(true).get();
        AppRun.waitFor(detail2::isFinishing, 5000);
        assertEquals(detail.getString(R.string.NO_DRIVE_DATA), ShadowToast.getTextOfLatestToast());

        intent.setClass(chart, CarscopeDataConversion.class);
        AppRun.open(CarscopeDataConversion.class, intent).windowFocusChanged(true);
        AppRun.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 5000);
        assertEquals(chart.getString(R.string.HISTORY_NOT_CONVERTED), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

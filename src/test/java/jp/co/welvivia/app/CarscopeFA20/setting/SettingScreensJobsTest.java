/*
 * Covers the settings screens reached from the main list and the debug menu: warning thresholds,
 * log settings, the debug screen and the log viewer. The warning test walks a table in which each
 * row is tied to a gauge index, a step size and an AppPreferences getter. It checks the picker
 * against that gauge's range and unit, then feeds adapter data until the speed and water gauges
 * alert. The other tests check that the log settings change storage and trip logging, that the
 * version dialog reports installed packages, and that the log viewer shows a log file from its
 * first line and is scrolled to its end.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import static jp.co.welvivia.app.CarscopeFA20.setting.SettingRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.CarscopeLogViewActivity;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.AdapterRun;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/** Jobs 8, 9 and 11: warning thresholds, log settings, the debug screen and the log viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The settings are drawn on a car unit's landscape 800x480 display.
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SettingScreensJobsTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void eachWarningRowUsesItsGaugeAndTheGaugeAlertsAboveTheThreshold() throws Exception {
        CarscopeSetting setting = openSettings();
        tapRow(setting, R.string.WARNING_SETTING);
        CarscopeWarningSetting warnings = open(CarscopeWarningSetting.class, setting);
        AppRun.savePng(warnings, "setting-warnings.png");
        AppPreferences p = AppPreferences.getInstance();
        // Each entry holds the title string, the gauge index in AppState, the picker's step for
        // that row, and the getter that reads the stored threshold. The gauge indexes skip values
        // and the last rows are out of index order, so the table, not the row position, ties a row
        // to its gauge.
        Object[][] rows = {
            {R.string.SPEED, 0, 1f, (Supplier<Float>) p::getWarningSpeed},
            {R.string.REVOLUTION, 1, 100f, (Supplier<Float>) p::getWarningRev},
            {R.string.WATER_TEMP, 2, 1f, (Supplier<Float>) p::getWarningWater},
            {R.string.IGNITION, 3, 1f, (Supplier<Float>) p::getWarningIgnition},
            {R.string.AF_CORRECT, 4, 0.1f, (Supplier<Float>) p::getWarningCorrect},
            {R.string.AF_LEARN, 6, 0.1f, (Supplier<Float>) p::getWarningLearn},
            {R.string.AIR_INTAKE, 8, 0.1f, (Supplier<Float>) p::getWarningAir},
            {R.string.IN_TEMP, 9, 1f, (Supplier<Float>) p::getWarningInTemp},
            {R.string.THROTTLE1, 10, 1f, (Supplier<Float>) p::getWarningThrottle1},
            {R.string.THROTTLE2, 11, 1f, (Supplier<Float>) p::getWarningThrottle2},
            {R.string.IN_MANI, 12, 0.05f, (Supplier<Float>) p::getWarningInMani},
            {R.string.O2_VOLT, 13, 0.01f, (Supplier<Float>) p::getWarningO2Volt},
            {R.string.AIRFLOW, 15, 0.01f, (Supplier<Float>) p::getWarningAirFlow},
            {R.string.INJECTOR, 17, 0.1f, (Supplier<Float>) p::getWarningInjector},
            {R.string.ACCEL, 18, 1f, (Supplier<Float>) p::getWarningAccel},
            {R.string.EG_OIL_TEMP, 20, 1f, (Supplier<Float>) p::getWarningEgOilTemp},
            {R.string.TM_OIL_TEMP, 21, 1f, (Supplier<Float>) p::getWarningTmOilTemp},
            {R.string.THROTTLE_VOLT, 29, 0.01f, (Supplier<Float>) p::getWarningThrottleVolt},
            {R.string.ACCEL_VOLT, 19, 0.01f, (Supplier<Float>) p::getWarningAccelVolt},
            {R.string.AIRFLOW_FREQ, 31, 1f, (Supplier<Float>) p::getWarningAirFlowFreq},
        };
        for (Object[] row : rows) {
            String name = warnings.getString((Integer) row[0]);
            GaugeView gauge = AppState.getInstance().getGauge((Integer) row[1]);
            @SuppressWarnings("unchecked")
            Supplier<Float> stored = (Supplier<Float>) row[3];
            // The stored value is read before the tap, so the change can be checked as exactly one
            // step.
            float before = stored.get();
            tapRow(warnings, (Integer) row[0]);
            AlertDialog dialog = dialog();
            IncrementNumberPicker picker = (IncrementNumberPicker) dialog.findViewById(R.id.timePicker);
            // The picker's limits must equal the gauge's, so no threshold can be set outside the
            // range the gauge covers.
            assertEquals(name, gauge.getMin(), picker.min, 0f);
            assertEquals(name, gauge.getMax(), picker.max, 0f);
            assertTrue(name, step(dialog, R.id.increment, 1).endsWith(gauge.getUnit()));
            press(dialog, AlertDialog.BUTTON_POSITIVE);
            // One + step adds the row's step unless that would pass the gauge maximum; for
            // example, a value already at the maximum stays there.
            assertEquals(name, Math.min(before + (Float) row[2], gauge.getMax()), stored.get(), 0.001f);
            assertTrue(name, shown(warnings, (Integer) row[0]).endsWith(gauge.getUnit()));
        }

        // After the loop, each threshold is one step above where it began, or at its maximum. The
        // feeds below check that a speed of 100 stays quiet, 102 alerts, and a channel 3 water
        // temperature of 112 alerts.
        AdapterRun.connect();
        GaugeView speed = AppState.getInstance().getGauge(0);
        AdapterRun.feed(1, 100);
        AppRun.waitFor(() -> CarDataManager.getInstance().getCurrentSample().getSpeed() == 100, 5000);
        // isAlert judges the sample passed to it, so the current sample is fetched again on every
        // check.
        assertFalse(speed.isAlert(CarDataManager.getInstance().getCurrentSample()));
        AdapterRun.feed(1, 102);
        AppRun.waitFor(() -> speed.isAlert(CarDataManager.getInstance().getCurrentSample()), 5000);
        GaugeView water = AppState.getInstance().getGauge(2);
        AdapterRun.feed(3, 112);
        AppRun.waitFor(() -> water.isAlert(CarDataManager.getInstance().getCurrentSample()), 5000);
    }

    @Test
    public void logSettingsEnableIntervalAndDelete() {
        CarscopeSetting setting = openSettings();
        tapRow(setting, R.string.LOG);
        CarscopeLogSetting log = open(CarscopeLogSetting.class, setting);
        // Logging starts enabled: the first tap turns it off and the second turns it back on.
        tapRow(log, R.string.LOG_ENABLE);
        assertFalse(AppPreferences.getInstance().canLogToStorage());
        tapRow(log, R.string.LOG_ENABLE);
        assertTrue(AppPreferences.getInstance().canLogToStorage());

        AdapterRun.connect();
        tapRow(log, R.string.LOG_INTERVAL);
        choose(dialog(), 0);
        assertEquals(0, AppPreferences.getInstance().getLogInterval());
        assertEquals(log.getString(R.string.LOG_INTERVAL_100ms), shown(log, R.string.LOG_INTERVAL));
        assertEquals(log.getString(R.string.LOG_INTERVAL_ALERT), message(dialog()));
        // The trip restarted at 100 ms: a 3.5 s drive keeps about 35 samples (at 500 ms, 7).
        drive();
        int trip = CarDataManager.getInstance().getLastTripId();
        // At least 20 samples, and exactly one trip in the list.
        assertTrue(CarDataManager.getInstance().loadSamples(trip).size() >= 20);
        assertEquals(1, CarDataManager.getInstance().loadTripList().size());

        tapRow(log, R.string.LOG_DELETE);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // After the delete, the trip list is null, not an empty list.
        assertEquals(null, CarDataManager.getInstance().loadTripList());
    }

    /**
     * The version dialog lists the Carscope app as not installed and gives the bridge app's
     * version code and name in a fixed layout; OK also finishes the debug screen.
     */
    @Test
    public void debugShowsTheVersionsOfTheAdapterApps() throws Exception {
        // The adapter's bridge app is installed, the other app is not.
        PackageInfo bridge = new PackageInfo();
        bridge.packageName = "jp.co.sbc.app.ObBridge";
        bridge.versionCode = 12;
        bridge.versionName = "1.2.0";
        // Registers the bridge package with Robolectric's package manager, so that it is the only
        // one of the two found.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bridge);
        CarscopeDebugSetting debug = openDebug();
        tapRow(debug, R.string.DISPLAY_VERSION);
        AlertDialog versions = dialog();
        savePng(versions, "setting-debug-versions.png");
        assertEquals("Carscope version\n not installed\n\nObBridge version\n VersionCode : 12\n VersionName : 1.2.0\n",
                message(versions));
        press(versions, AlertDialog.BUTTON_POSITIVE);
        assertTrue(debug.isFinishing());
    }

    @Test
    public void debugTogglesPromotionModeAndTheLogViewerShowsTheLastLines() throws Exception {
        CarscopeDebugSetting debug = openDebug();
        AppRun.savePng(debug, "setting-debug.png");
        // The debug list has seven rows; promotion mode toggles on and off, and its check icon
        // follows.
        assertEquals(7, debug.getAdapter().getCount());
        tapRow(debug, R.string.PROMOTION_MODE);
        assertTrue(AppPreferences.getInstance().isPromotionMode());
        assertEquals(R.drawable.btn_check_on, item(debug, R.string.PROMOTION_MODE).iconResId);
        tapRow(debug, R.string.PROMOTION_MODE);
        assertFalse(AppPreferences.getInstance().isPromotionMode());

        // A log left by earlier runs, then the app's own lines for this connection.
        File file = new File(Environment.getExternalStorageDirectory(), "CarscopeFA20/CarscopeFA20.log");
        file.getParentFile().mkdirs();
        // 200 earlier lines are written first, so the viewer must show the whole file from its
        // first line, not only the newest part.
        try (FileWriter w = new FileWriter(file)) {
            for (int i = 0; i < 200; i++) {
                w.write("2024/01/01 00:00:00 earlier line " + i + "\n");
            }
        }
        AdapterRun.connect();
        // Waits until the app has appended its own Connected line, so the file ends with that line
        // when the viewer reads it.
        AppRun.waitFor(() -> read(file).endsWith(" Connected.\n"), 5000);
        tapRow(debug, R.string.DISPLAY_LOG);
        CarscopeLogViewActivity viewer = open(CarscopeLogViewActivity.class, debug);
        // The scroll to the end is animated: let its frames pass and draw the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppRun.savePng(viewer, "setting-log-view.png");
        String text = ((TextView) viewer.findViewById(R.id.textViewLog)).getText().toString();
        assertTrue(text.startsWith("2024/01/01 00:00:00 earlier line 0\n"));
        assertTrue(text.endsWith(" Connected.\n"));
        ScrollView scroll = (ScrollView) viewer.findViewById(R.id.scrollView);
        // Scrolled fully down means scrollY equals the content height minus the view height; it is
        // above 0 because the 200 lines overflow the screen.
        assertTrue(scroll.getScrollY() > 0);
        assertEquals(scroll.getChildAt(0).getHeight() - scroll.getHeight(), scroll.getScrollY());
    }

    /** Starts the app and opens the debug settings from the first screen's DEBUG menu item. */
    private static CarscopeDebugSetting openDebug() {
        // Same path as openSettings, through the DEBUG menu item instead of SETTING.
        Activity first = AppRun.start(AppRun.launcherIntent());
        shadowOf(first).clickMenuItem(R.string.DEBUG);
        return open(CarscopeDebugSetting.class, first);
    }
}

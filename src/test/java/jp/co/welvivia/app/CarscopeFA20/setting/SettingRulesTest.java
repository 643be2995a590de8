/*
 * Checks the rules beneath the settings jobs: the number picker's range and press-and-hold repeat,
 * cancel paths that must leave stored values alone, metric storage of values picked in US units,
 * the IG signal refusals, and the storage and orientation switches. Each test opens the settings
 * through SettingRun, acts on rows and dialogs, then reads AppPreferences, ConnectionManager or
 * the drawn row. Robolectric's main looper is advanced by hand, so the timing of a held button
 * comes from idleFor rather than from real time.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import static jp.co.welvivia.app.CarscopeFA20.setting.SettingRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.CarscopeDeviceListDialog;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.AdapterRun;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

/** The rules, branches and error paths the settings jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The settings are drawn on a car unit's landscape 800x480 display.
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SettingRulesTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    /**
     * Speed correction range: from 100%, 60 + taps stop at 150% and then 120 − taps stop at 50%,
     * so the picker clamps at both ends rather than wrapping.
     */
    @Test
    public void pickerStopsAtItsRangeRepeatsWhileHeldAndCancelStoresNothing() throws Exception {
        CarscopeSetting setting = openSettings();
        tapRow(setting, R.string.SPEED_CORRECT);
        AlertDialog picker = dialog();
        savePng(picker, "setting-picker.png");
        assertEquals("150%", step(picker, R.id.increment, 60));
        assertEquals("50%", step(picker, R.id.decrement, 120));
        // Held down, + keeps stepping every 100 ms until released.
        View plus = picker.findViewById(R.id.increment);
        // From 50%, holding + for 950 ms of looper time gives 60%, ten steps. The ACTION_UP must
        // stop the repeat, and the unchanged text after a further 500 ms shows that it did.
        plus.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(950));
        plus.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // A step of 0 taps only reads the text shown.
        String held = step(picker, R.id.increment, 0);
        assertEquals("60%", held);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(held, step(picker, R.id.increment, 0));
        // Cancel after all this movement must leave both the adapter preference and the row at
        // 100%.
        press(picker, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(100, ConnectionManager.getInstance().getIntPref("PrefKeySpeedCorrect"));
        assertEquals("100%", shown(setting, R.string.SPEED_CORRECT));
    }

    @Test
    public void cancelledChoicesKeepWhatIsStored() {
        CarscopeSetting setting = openSettings();
        tapRow(setting, R.string.UNIT);
        AlertDialog units = dialog();
        // clickOnItem only selects US; cancel must throw the selection away.
        shadowOf(units).clickOnItem(1);
        press(units, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, AppPreferences.getInstance().getUnitType());
        // The next dialog starts on the stored choice again: OK keeps SI.
        tapRow(setting, R.string.UNIT);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, AppPreferences.getInstance().getUnitType());

        // Leaving the device list without a choice keeps the device and the link as they were.
        AdapterRun.connect();
        tapRow(setting, R.string.DEVICE_SETTING);
        // The device row starts the device list for a result; that result is handed back to the
        // settings screen by hand with receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        CarscopeDeviceListDialog list = AppRun.open(CarscopeDeviceListDialog.class, asked.intent).get();
        // Back leaves the list with no device chosen; whatever result code and intent it set are
        // passed back unchanged.
        list.onBackPressed();
        shadowOf(setting).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // AdapterRun.NAME is the device linked above; it must still be stored, and the link must
        // still be up.
        assertEquals(AdapterRun.NAME, AppPreferences.getInstance().getDeviceName());
        assertTrue(ConnectionManager.getInstance().isConnected());
    }

    @Test
    public void warningThresholdsPickedInUsUnitsAreStoredMetric() {
        // Switching to US units first makes the warning screen show its thresholds converted.
        CarscopeSetting setting = openSettings();
        tapRow(setting, R.string.UNIT);
        choose(dialog(), 1);
        tapRow(setting, R.string.WARNING_SETTING);
        CarscopeWarningSetting warnings = open(CarscopeWarningSetting.class, setting);
        // The stored thresholds appear converted; 230°F corresponds to 110°C.
        assertEquals("62mph", shown(warnings, R.string.SPEED));
        assertEquals("230°F", shown(warnings, R.string.WATER_TEMP));
        tapRow(warnings, R.string.SPEED);
        AlertDialog picker = dialog();
        assertEquals("63mph", step(picker, R.id.increment, 1));
        press(picker, AlertDialog.BUTTON_POSITIVE);
        // 1 mile is 1.609 km: 63 mph must be stored as 63 × 1.609 ≈ 101.37 km/h, within 0.01.
        assertEquals(63 * 1.609f, AppPreferences.getInstance().getWarningSpeed(), 0.01f);
        assertEquals("63mph", shown(warnings, R.string.SPEED));
    }

    /**
     * With AdapterRun's default adapter linked, the IG row answers with the old-adapter message.
     * Once demo mode holds the link, it answers with the connection message instead.
     */
    @Test
    public void igSignalIsNotSentToAnOldAdapterNorInDemoMode() {
        CarscopeSetting setting = openSettings();
        AdapterRun.connect();
        tapRow(setting, R.string.IG_SIGNAL);
        assertEquals(setting.getString(R.string.IG_SIGNAL_OBLINK_OLD), message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);

        tapRow(setting, R.string.DEMO_MODE);
        // The row is tapped again only after demo mode's connection is up, so the connection
        // message is what it reports.
        AppRun.waitFor(() -> ConnectionManager.getInstance().isConnected(), 5000);
        tapRow(setting, R.string.IG_SIGNAL);
        assertEquals(setting.getString(R.string.IG_SIGNAL_OBLINK_CONNECTION), message(dialog()));
    }

    @Test
    public void loggingCannotBeSwitchedWithoutStorageAndReverseScreenSwitchesBack() {
        CarscopeSetting setting = openSettings();
        // With storage unmounted, the log switch must not change: a toast explains why and the
        // check stays on.
        tapRow(setting, R.string.LOG);
        CarscopeLogSetting log = open(CarscopeLogSetting.class, setting);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tapRow(log, R.string.LOG_ENABLE);
        assertEquals(log.getString(R.string.NO_EXTERNAL_MEMORY), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_check_on, item(log, R.string.LOG_ENABLE).iconResId);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted again, logging still counts as available, because the failed tap
        // changed nothing.
        assertTrue(AppPreferences.getInstance().canLogToStorage());

        // Two taps put reverse screen back to off. The next screen, here the SNS settings, then
        // opens at orientation 0, which is Android's SCREEN_ORIENTATION_LANDSCAPE.
        tapRow(setting, R.string.REVERSE_SCREEN);
        tapRow(setting, R.string.REVERSE_SCREEN);
        assertFalse(AppPreferences.getInstance().isScreenReverse());
        tapRow(setting, R.string.SNS_LINK);
        Activity next = open(CarscopeSnsSetting.class, setting);
        assertEquals(0, next.getRequestedOrientation());
    }
}

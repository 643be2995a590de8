/*
 * Drives the main settings list through Robolectric the way a user would, using the static helpers
 * from SettingRun. Each test starts the app, opens the list from the first screen's menu, taps
 * rows and answers the dialogs they raise. It then checks three things: the row text, the value
 * kept in AppPreferences or ConnectionManager, and the effect elsewhere, such as gauge ranges,
 * sample values or the connection log. Adapter data comes from AdapterRun and is waited for with
 * AppRun.waitFor, since readings appear only after some time. State is reached through getInstance
 * singletons, so tearDown clears the protocol flag and closes the app after each test.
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
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.AdapterRun;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;

/** Jobs 1, 2, 3 and 6 of the main settings list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The settings are drawn on a car unit's landscape 800x480 display.
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SettingListJobsTest {

    @After
    public void tearDown() {
        // Clears the protocol flag that the standard-mode test works under, before the app is
        // closed, so no later test starts with it set.
        AppPreferences.getInstance().setProtocolAvailable(false);
        AppRun.close();
    }

    /**
     * Checks the defaults first: each row's label must equal its item's title and the value column
     * must show the stored defaults. Then three check rows, the warning row and the demo row are
     * tapped.
     */
    @Test
    public void everyRowShowsItsTitleAndValueAndTheTogglesTakeEffect() throws Exception {
        CarscopeSetting setting = openSettings();
        AppRun.savePng(setting, "setting-list.png");
        for (int i = 0; i < setting.getAdapter().getCount(); i++) {
            SettingItem item = (SettingItem) setting.getAdapter().getItem(i);
            // getView with a null convertView builds a fresh row, so the label is checked as the
            // list would draw it, not only as the item holds it.
            TextView label = (TextView) setting.getAdapter().getView(i, null, setting.listView).findViewById(R.id.TextViewLabel);
            assertEquals(setting.getString(item.titleResId), label.getText().toString());
        }
        // The fuel correction shows as a bare number, the speed correction as a percentage, and
        // the eco target with one decimal and its unit.
        assertEquals("1000", shown(setting, R.string.FUEL_CORRECT));
        assertEquals("100%", shown(setting, R.string.SPEED_CORRECT));
        assertEquals("10.0km/l", shown(setting, R.string.ECO_TARGET));
        assertEquals(setting.getString(R.string.NORMAL_MODE), shown(setting, R.string.METER_SCALE));
        assertEquals(setting.getString(R.string.UNIT_TYPE_SI), shown(setting, R.string.UNIT));
        assertEquals(setting.getString(R.string.NONE), shown(setting, R.string.AUTO_START));

        AppPreferences prefs = AppPreferences.getInstance();
        // WARN_TROUBLE starts checked, so one tap turns it off and its icon follows; BUG_REPORT
        // and REVERSE_SCREEN start off, so one tap turns each on.
        tapRow(setting, R.string.WARN_TROUBLE);
        assertFalse(prefs.isWarnTrouble());
        assertEquals(R.drawable.btn_check_off, item(setting, R.string.WARN_TROUBLE).iconResId);
        tapRow(setting, R.string.BUG_REPORT);
        assertTrue(prefs.isBugReportEnabled());
        tapRow(setting, R.string.REVERSE_SCREEN);
        assertTrue(prefs.isScreenReverse());
        assertEquals(R.drawable.btn_check_on, item(setting, R.string.REVERSE_SCREEN).iconResId);
        // The next screen started turns the other way round.
        tapRow(setting, R.string.WARNING_SETTING);
        // 8 is Android's SCREEN_ORIENTATION_REVERSE_LANDSCAPE; open also fails unless the tap
        // really started the warning screen.
        assertEquals(8, open(CarscopeWarningSetting.class, setting).getRequestedOrientation());

        // The demo row sets promotion active; the wait below allows up to 5 s for demo samples to
        // arrive.
        tapRow(setting, R.string.DEMO_MODE);
        assertTrue(prefs.isPromotionActive());
        // No adapter is linked: the engine speed shown comes from the demo data.
        AppRun.waitFor(() -> CarDataManager.getInstance().getCurrentSample().getChannel2() > 0, 5000);
    }

    /**
     * Two + taps on speed correction give 102%, so one step is 1%; one − tap on fuel correction
     * gives 990, so one step is 10. OK must write both into ConnectionManager's adapter
     * preferences, not only onto the rows.
     */
    @Test
    public void correctionsGoToTheAdapterAndTheEcoTargetIsKeptInKmPerLitre() {
        CarscopeSetting setting = openSettings();
        tapRow(setting, R.string.SPEED_CORRECT);
        AlertDialog picker = dialog();
        assertEquals("102%", step(picker, R.id.increment, 2));
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals("102%", shown(setting, R.string.SPEED_CORRECT));
        tapRow(setting, R.string.FUEL_CORRECT);
        picker = dialog();
        assertEquals("990", step(picker, R.id.decrement, 1));
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals(102, ConnectionManager.getInstance().getIntPref("PrefKeySpeedCorrect"));
        assertEquals(990, ConnectionManager.getInstance().getIntPref("PrefKeyFuelCorrect"));

        // The speed reading uses the correction.
        AdapterRun.connect();
        // Channel 1 carries the speed; a raw 100 with the 102% correction must read 100 × 1.02 =
        // 102.
        AdapterRun.feed(1, 100);
        AppRun.waitFor(() -> CarDataManager.getInstance().getCurrentSample().getSpeed() == 102, 5000);

        // In US units the picker shows mpg; the store keeps km/l.
        tapRow(setting, R.string.UNIT);
        // Index 1 of the unit dialog is US; the unit test below checks that it shows UNIT_TYPE_US.
        choose(dialog(), 1);
        tapRow(setting, R.string.ECO_TARGET);
        picker = dialog();
        // The stored 10.0 km/l is about 23.52 mpg, so one + step shows 23.6mpg.
        assertEquals("23.6mpg", step(picker, R.id.increment, 1));
        press(picker, AlertDialog.BUTTON_POSITIVE);
        // 1 mpg is 0.4251 km/l: the store must hold 23.6 × 0.4251 ≈ 10.03, within 0.01.
        assertEquals(23.6f * 0.4251f, AppPreferences.getInstance().getFuelTarget(), 0.01f);
        assertEquals("23.6mpg", shown(setting, R.string.ECO_TARGET));
    }

    /**
     * Gauge 0 is the speed gauge: its maximum is 160 on the normal scale and 240 on sport (index
     * 1), and the unit change swaps its unit label.
     */
    @Test
    public void meterScaleAndUnitChangeTheGauges() {
        CarscopeSetting setting = openSettings();
        assertEquals(160f, AppState.getInstance().getGauge(0).getMax(), 0f);
        tapRow(setting, R.string.METER_SCALE);
        choose(dialog(), 1);
        assertEquals(1, AppPreferences.getInstance().getScaleMode());
        assertEquals(setting.getString(R.string.SPORT_MODE), shown(setting, R.string.METER_SCALE));
        assertEquals(240f, AppState.getInstance().getGauge(0).getMax(), 0f);
        // OK without a tap keeps SPORT.
        tapRow(setting, R.string.METER_SCALE);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AppPreferences.getInstance().getScaleMode());

        // The unit label is kept from before the change, so the last check shows that it really
        // changed and does not merely equal SPEED_UNIT_US.
        String kmh = AppState.getInstance().getGauge(0).getUnit();
        tapRow(setting, R.string.UNIT);
        choose(dialog(), 1);
        assertEquals(1, AppPreferences.getInstance().getUnitType());
        assertEquals(setting.getString(R.string.UNIT_TYPE_US), shown(setting, R.string.UNIT));
        assertEquals(setting.getString(R.string.SPEED_UNIT_US), AppState.getInstance().getGauge(0).getUnit());
        assertFalse(kmh.equals(AppState.getInstance().getGauge(0).getUnit()));
    }

    /**
     * Integration reset raises the counter from 0 to 1 once confirmed, and the next trip logged
     * carries it. All reset then undoes a cleared check, a changed unit and the counter.
     */
    @Test
    public void integrationResetStepsTheCounterAndAllResetRestoresTheDefaults() {
        CarscopeSetting setting = openSettings();
        tapRow(setting, R.string.INTEGRATION_RESET);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AppPreferences.getInstance().getIntegrationNumber());
        // A drive logged from now on carries the new counter.
        AdapterRun.connect();
        // drive keeps the adapter linked for about 3.5 s, long enough for a trip to be kept, then
        // unplugs it, so getLastTripId refers to this drive.
        drive();
        assertEquals(1, CarDataManager.getInstance().loadTrip(CarDataManager.getInstance().getLastTripId()).getIntegrationId());

        tapRow(setting, R.string.WARN_TROUBLE);
        tapRow(setting, R.string.UNIT);
        choose(dialog(), 1);
        // After ALL_RESET is confirmed, the rows are read again through shownScreen, which idles
        // the looper and returns the activity now shown, rather than through the old setting
        // reference.
        tapRow(setting, R.string.ALL_RESET);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        AppPreferences prefs = AppPreferences.getInstance();
        // The defaults are: the trouble warning checked, SI units (0) and an integration counter
        // of 0.
        assertTrue(prefs.isWarnTrouble());
        assertEquals(0, prefs.getUnitType());
        assertEquals(0, prefs.getIntegrationNumber());
        // What the user sees is the defaults too.
        setting = (CarscopeSetting) shownScreen();
        assertEquals(R.drawable.btn_check_on, item(setting, R.string.WARN_TROUBLE).iconResId);
        assertEquals(setting.getString(R.string.UNIT_TYPE_SI), shown(setting, R.string.UNIT));
    }

    /** Standard mode (debug row): the car type row opens; the chosen type is stored, shown and the link restarts with it. */
    @Test
    public void standardModeLetsTheCarTypeBeChosenAndTheLinkRestartsWithIt() throws Exception {
        // Starts the app by hand instead of with openSettings, so that standard mode can be
        // switched on and an adapter named OBLink linked before the settings open.
        Activity first = AppRun.start(AppRun.launcherIntent());
        AppRun.standardMode(first);
        AdapterRun.connect("OBLink");
        shadowOf(first).clickMenuItem(R.string.SETTING);
        CarscopeSetting setting = open(CarscopeSetting.class, first);
        assertEquals("TOYOTA1", shown(setting, R.string.CAR_TYPE));
        // In standard mode the car type row must be enabled in the adapter, so that tapping it
        // does something.
        assertTrue(setting.getAdapter().isEnabled(position(setting, R.string.CAR_TYPE)));

        tapRow(setting, R.string.CAR_TYPE);
        AlertDialog types = dialog();
        assertEquals("GT-R", types.getListView().getAdapter().getItem(2));
        savePng(types, "setting-standard-car-types.png");
        choose(types, 2);
        assertEquals(2, AppPreferences.getInstance().getEffectiveProtocolType());
        assertEquals("GT-R", shown(setting, R.string.CAR_TYPE));
        AppRun.savePng(setting, "setting-standard-car-type.png");
        // The link went down and came up again for the new type.
        File log = new File(Environment.getExternalStorageDirectory(), "CarscopeFA20/CarscopeFA20.log");
        // The log must show the disconnect and the new type's connect line, and the link must be
        // up again; the wait allows 5 s for all three.
        AppRun.waitFor(() -> read(log).contains("Disconnected.\n") && read(log).contains(". [GT-R]\n")
                && ConnectionManager.getInstance().isConnected(), 5000);
        String text = read(log);
        // The order matters: the TOYOTA1 line comes before Disconnected., and that comes before
        // the GT-R line. The whole log is the failure message.
        assertTrue(text, text.indexOf(". [TOYOTA1]") < text.indexOf("Disconnected.") && text.indexOf("Disconnected.") < text.indexOf(". [GT-R]"));
    }
}

/*
 * Drives the settings screen as a user does, through the static helpers imported from SettingRun,
 * and checks what each choice changes outside the screen. The changes checked are the stored
 * adapter address and a new connection, the auto-start name held by ConnectionManager, the
 * ignition-signal check that needs a connected adapter, and calendar events written after a drive.
 * Each test opens its own settings screen, and tearDown undoes the shared state so the next test
 * starts from scratch. Calendar events are read back through a content provider registered by the
 * test itself.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import static jp.co.welvivia.app.CarscopeFA20.setting.SettingRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import java.text.NumberFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import example.calendar.CalendarProviderStub;
import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.CarscopeDeviceListDialog;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.AdapterRun;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarState;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

/** Jobs 4, 5, 7 and 10: the settings that reach the adapter, and the calendar report. */
@RunWith(RobolectricTestRunner.class)
public class SettingLinkJobsTest {

    @After
    public void tearDown() {
        // Only the ignition test sets this property; clearing it keeps that firmware version from
        // reaching later tests in the same JVM.
        System.clearProperty("protocollink.firmware");
        AppRun.close();
    }

    @Test
    public void theChosenDeviceIsStoredAndTheLinkRestarts() {
        CarscopeSetting setting = openSettings();
        AdapterRun.bond(AdapterRun.NAME);
        tapRow(setting, R.string.DEVICE_SETTING);
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        CarscopeDeviceListDialog list = AppRun.open(CarscopeDeviceListDialog.class, asked.intent).get();
        ListView devices = (ListView) list.findViewById(R.id.paired_devices);
        // Position 0 is the first paired device, here the one bonded just above.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // The device list's result code and intent are handed back to the settings screen by hand,
        // as its onActivityResult would receive them.
        shadowOf(setting).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(AdapterRun.ADDRESS, AppPreferences.getInstance().getDeviceAddress());
        assertEquals(AdapterRun.NAME, shown(setting, R.string.DEVICE_SETTING));
        // Storing the address must bring the link up; the test fails unless the manager reports a
        // connection within 5 seconds.
        AppRun.waitFor(() -> ConnectionManager.getInstance().isConnected(), 5000);
    }

    @Test
    public void autoStartRegistersTheAppWithTheAdapterServiceAndClearsIt() {
        CarscopeSetting setting = openSettings();
        tapRow(setting, R.string.AUTO_START);
        AlertDialog ask = dialog();
        assertEquals(setting.getString(R.string.AUTO_START_ENABLE_MESSAGE), message(ask));
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals("CarscopeFA20", ConnectionManager.getInstance().getAutoStartName());
        assertEquals("CarscopeFA20", shown(setting, R.string.AUTO_START));
        assertEquals(setting.getString(R.string.AUTO_START_ALART), message(dialog()));

        // The same row toggles: with a name registered, a tap asks to disable instead, and
        // confirming clears the name to an empty string, shown as NONE.
        tapRow(setting, R.string.AUTO_START);
        ask = dialog();
        assertEquals(setting.getString(R.string.AUTO_START_DISABLE_MESSAGE), message(ask));
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals("", ConnectionManager.getInstance().getAutoStartName());
        assertEquals(setting.getString(R.string.NONE), shown(setting, R.string.AUTO_START));
    }

    @Test
    public void igSignalNeedsTheLinkAndShowsTheCheckResult() {
        CarscopeSetting setting = openSettings();
        tapRow(setting, R.string.IG_SIGNAL);
        // With no adapter connected, the check is refused with a message asking for the link.
        assertEquals(setting.getString(R.string.IG_SIGNAL_OBLINK_CONNECTION), message(dialog()));

        // The firmware version is set before connect() so that the check, asked for next, ends in
        // the success message.
        System.setProperty("protocollink.firmware", "2.00");
        AdapterRun.connect();
        tapRow(setting, R.string.IG_SIGNAL);
        String success = setting.getString(R.string.IG_SIGNAL_SUCCESS);
        // The check answers asynchronously, so the test polls the latest dialog's message for up
        // to 5 seconds.
        AppRun.waitFor(() -> success.equals(message(dialog())), 5000);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void aLoggedDriveIsReportedToTheCalendarOnlyWhenEnabled() {
        // Registering the stub under the calendar authority lets the app's inserts and this test's
        // queries reach the same provider.
        Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar");
        CarscopeSetting setting = openSettings();
        tapRow(setting, R.string.SNS_LINK);
        CarscopeSnsSetting sns = open(CarscopeSnsSetting.class, setting);
        tapRow(sns, R.string.GOOGLE_CALENDAR);
        assertTrue(AppPreferences.getInstance().isSnsCalendarEnabled());

        AdapterRun.connect();
        AdapterRun.feed(1, 200);
        drive();
        AppRun.waitFor(() -> events(setting) == 1, 5000);
        CarState trip = CarDataManager.getInstance().loadTrip(CarDataManager.getInstance().getLastTripId());
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);
        // Both values are divided by 1000 and formatted with exactly one fraction digit in the
        // default locale; a distance of 12345 gives "12.3km".
        String expected = setting.getString(R.string.DRIVE_DISTANCE) + ": " + nf.format(trip.getDistance() / 1000f) + "km\n"
                + setting.getString(R.string.FUEL_CONSUMPTION) + ": " + nf.format(trip.getFuelEconomy() / 1000f) + "km/l";
        try (Cursor c = setting.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                new String[] {"description", "dtstart", "eventTimezone"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(expected, c.getString(0));
            assertEquals(trip.getStartTime(), c.getLong(1));
            assertEquals(java.util.TimeZone.getDefault().getID(), c.getString(2));
        }

        tapRow(sns, R.string.GOOGLE_CALENDAR);
        assertFalse(AppPreferences.getInstance().isSnsCalendarEnabled());
        AdapterRun.connect();
        drive();
        // With the calendar off, waiting for a newer trip id shows that the second drive was saved
        // before the event count is checked to still be 1.
        AppRun.waitFor(() -> trip.getId() != CarDataManager.getInstance().getLastTripId(), 5000);
        assertEquals(1, events(setting));
    }

    private static int events(CarscopeSetting setting) {
        // A null projection asks for all columns; only the row count is used.
        try (Cursor c = setting.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null)) {
            return c.getCount();
        }
    }
}

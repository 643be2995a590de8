/*
 * Robolectric tests of the adapter link as the live screen meets it. Each test starts the app,
 * shapes the Bluetooth and link state through AdapterRun, and opens the live screen from the
 * chart's OK button. It then follows the activity the screen starts for a result (the device list
 * or the trouble dialog), creates that activity by hand and hands its result back. Outcomes are
 * checked in AppPreferences, the ConnectionManager and CarDataManager singletons, the foreground
 * notification and the text of the app's log file. Opened screens are recorded so that the @After
 * method can pause them, clear the protocol flag and close the run.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.CarscopeConnectDialog;
import jp.co.welvivia.app.CarscopeFA20.CarscopeDeviceListDialog;
import jp.co.welvivia.app.CarscopeFA20.CarscopeIntegration;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.StartSteps;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/** The adapter link from the live screen, its trouble dialogs, the status notification, the crash report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ConnectionJobsTest {
    /**
     * Controllers of the live screens openLive created during the current test.
     */
    private final List<ActivityController<?>> live = new ArrayList<ActivityController<?>>();

    @After
    public void close() {
        // Each live screen is paused before the flag is cleared and the run is closed.
        for (ActivityController<?> screen : live) {
            screen.pause();
        }
        AppPreferences.getInstance().setProtocolAvailable(false);
        AppRun.close();
    }

    /** The live screen, opened as the car chart's OK button opens it. */
    private CarscopeIntegration openLive(Activity chart) {
        // The system gives the chart's window the focus, which lets it take taps.
        chart.onWindowFocusChanged(true);
        // OK only queues the live screen's intent; the screen is created from that intent below.
        AppRun.tap(chart.findViewById(R.id.ButtonOK));
        Intent intent = shadowOf(chart).getNextStartedActivity();
        assertEquals(CarscopeIntegration.class.getName(), intent.getComponent().getClassName());
        ActivityController<CarscopeIntegration> screen = AppRun.open(CarscopeIntegration.class, intent);
        // Recorded so that close can pause it.
        live.add(screen);
        // The host gives the screen's SurfaceView a landscape surface (none under Robolectric).
        Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        // A proxy holder: lockCanvas draws into the 800x480 bitmap, isCreating returns false, and
        // every other method returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("lockCanvas") ? new Canvas(bitmap) : method.getName().equals("isCreating") ? false : null);
        SurfaceView view = (SurfaceView) screen.get().findViewById(R.id.SurfaceView);
        // Every callback the screen registered on its view gets the created and changed events, in
        // the order a real surface sends them.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
        }
        // Empties the chart's queue of for-result starts; the loop has no body on purpose.
        while (shadowOf(chart).getNextStartedActivityForResult() != null) {
            // Only what the live screen asks from here on (it asks only while its window has the focus).
        }
        // Focus is given only after the surface events, so the for-result requests the tests read
        // are made with a surface already present.
        screen.windowFocusChanged(true);
        return screen.get();
    }

    /** The next activity the screen starts for a result, once its refresh asks for one. */
    private static ShadowActivity.IntentForResult asked(Activity screen, Class<?> type) {
        // Peeks, so the request stays queued for the get below; waits up to 5000 ms for the
        // screen's refresh to make one.
        AppRun.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        return asked;
    }

    private static String log() throws Exception {
        // The app's log under external storage. A missing file reads as an empty string, so the
        // waits below keep polling.
        File file = new File(Environment.getExternalStorageDirectory(), "CarscopeFA20/CarscopeFA20.log");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    /** The live screen asks for the adapter; the one chosen is stored and the link comes up. */
    @Test
    public void choosingTheAdapterConnects() throws Exception {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        AdapterRun.bond(AdapterRun.NAME);
        CarscopeIntegration screen = openLive(chart);

        ShadowActivity.IntentForResult ask = asked(screen, CarscopeDeviceListDialog.class);
        // Request code 0 is the one used for the device list.
        assertEquals(0, ask.requestCode);
        CarscopeDeviceListDialog list = AppRun.open(CarscopeDeviceListDialog.class, ask.intent).get();
        ListView devices = (ListView) list.findViewById(R.id.paired_devices);
        // A list row shows the adapter's name and address on two lines.
        assertEquals(AdapterRun.NAME + "\n" + AdapterRun.ADDRESS, devices.getItemAtPosition(0));
        AppRun.savePng(list, "start-device-list.png");
        // Clicking the first row must finish the list with its result.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        assertTrue(list.isFinishing());
        // The list's own result code and intent are handed to the screen, as the system would do.
        shadowOf(screen).receiveResult(ask.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals(AdapterRun.ADDRESS, AppPreferences.getInstance().getDeviceAddress());
        assertEquals(AdapterRun.NAME, AppPreferences.getInstance().getDeviceName());
        // Waits until both the link is up and CarDataManager reports running; getState then reads
        // 2.
        AppRun.waitFor(() -> ConnectionManager.getInstance().isConnected() && CarDataManager.getInstance().running, 5000);
        assertEquals(2, ConnectionManager.getInstance().getState());
        AppRun.waitFor(() -> {
            // Reading the log throws checked exceptions, which the lambda turns into
            // AssertionError.
            try {
                return log().contains(" Connected.\n");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000);
        // The connect line holds the adapter address followed by a bracketed field; the whole log
        // is the failure message.
        assertTrue(log(), log().contains(" Connect to " + AdapterRun.ADDRESS + ". ["));
    }

    /** Bluetooth off: the trouble dialog (type 1) turns it on; its result makes the screen go on to the adapter list. */
    @Test
    public void bluetoothOffIsTurnedOnFromTheTroubleDialog() throws Exception {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is off before the screen opens, so the screen's first request is the trouble
        // dialog with code 1 instead of the device list.
        shadowOf(bluetooth).setEnabled(false);
        CarscopeIntegration screen = openLive(chart);

        ShadowActivity.IntentForResult ask = asked(screen, CarscopeConnectDialog.class);
        assertEquals(1, ask.requestCode);
        CarscopeConnectDialog dialog = AppRun.open(CarscopeConnectDialog.class, ask.intent).get();
        assertEquals(dialog.getString(R.string.CONNECT_BLUETOOTH_OFF), ((TextView) dialog.findViewById(R.id.TextViewMessage)).getText().toString());
        AppRun.savePng(dialog, "start-connect-bluetooth-off.png");
        // tapLabel must find and tap the button labelled BLUETOOTH_ON.
        assertTrue(StartSteps.tapLabel(dialog, R.string.BLUETOOTH_ON));
        // Allows up to 12 seconds for Bluetooth to come on and the dialog to finish.
        AppRun.waitFor(dialog::isFinishing, 12000);
        assertTrue(bluetooth.isEnabled());
        assertEquals(4096, shadowOf(dialog).getResultCode());

        // Once the dialog's result is handed back, the next request must be the device list with
        // code 0.
        shadowOf(screen).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals(0, asked(screen, CarscopeDeviceListDialog.class).requestCode);
    }

    /** The adapter reports a connection error (-201): type 5 with its message; "choose the adapter" reopens the list. */
    @Test
    public void connectionErrorOffersToChooseTheAdapterAgain() throws Exception {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        AdapterRun.connect();
        // Event 3 with -201 is injected while connected, then the link drops, so the screen opened
        // afterwards asks with code 5.
        ConnectionManager.getInstance().onEvent(3, -201);
        AdapterRun.unplug();
        CarscopeIntegration screen = openLive(chart);

        ShadowActivity.IntentForResult ask = asked(screen, CarscopeConnectDialog.class);
        assertEquals(5, ask.requestCode);
        CarscopeConnectDialog dialog = AppRun.open(CarscopeConnectDialog.class, ask.intent).get();
        assertEquals(dialog.getString(R.string.CONNECT_ERROR), ((TextView) dialog.findViewById(R.id.TextViewMessage)).getText().toString());
        AppRun.savePng(dialog, "start-connect-error.png");
        // Choosing DEVICE_SETTING finishes the dialog with result code 4100.
        assertTrue(StartSteps.tapLabel(dialog, R.string.DEVICE_SETTING));
        assertEquals(4100, shadowOf(dialog).getResultCode());

        shadowOf(screen).receiveResult(ask.intent, 4100, shadowOf(dialog).getResultIntent());
        assertEquals(0, asked(screen, CarscopeDeviceListDialog.class).requestCode);
        // The same error is also written to the log.
        assertTrue(log().contains(" Connection error.\n"));
    }

    /** The service the app binds shows a foreground notification whose text follows the link. */
    @Test
    public void notificationFollowsTheConnection() {
        AppRun.start(AppRun.launcherIntent());
        Context app = RuntimeEnvironment.getApplication();
        // Starting the app queued the service intent; the test builds and binds the service from
        // it, since Robolectric does not run queued services.
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CarscopeService.class.getName(), bind.getComponent().getClassName());
        ServiceController<CarscopeService> service = Robolectric.buildService(CarscopeService.class, bind).create().bind();
        // Right after binding, the foreground notification reads DISCONNECTED.
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.DISCONNECTED), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AdapterRun.connect();
        // The connected text is CONNECTED followed by a bracketed part, so only the prefix is
        // compared.
        String connected = app.getString(R.string.CONNECTED) + " [";
        AppRun.waitFor(() -> text(notifications).startsWith(connected), 3000);
        AdapterRun.unplug();
        AppRun.waitFor(() -> text(notifications).equals(app.getString(R.string.DISCONNECTED)), 3000);
    }

    private static String text(NotificationManager notifications) {
        // Looked up under the id R.string.APP_NAME. When nothing is posted it reads as empty, so
        // the waits keep polling.
        Notification notification = shadowOf(notifications).getNotification(R.string.APP_NAME);
        return notification == null ? "" : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Standard mode (debug row): an adapter whose name lacks "FA20" connects; a protocol error offers every car type. */
    @Test
    public void standardModeConnectsAnAdapterWithoutFa20AndItsProtocolErrorOffersEveryCarType() throws Exception {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        // Switches to standard mode through the debug row.
        AppRun.standardMode(chart);
        // The adapter's name lacks "FA20", which standard mode must still accept.
        AdapterRun.connect("OBLink");
        linked("TOYOTA1");

        // The adapter does not speak the car's protocol: the trouble dialog offers the car type.
        ConnectionManager.getInstance().onEvent(3, -202);
        AdapterRun.unplug();
        CarscopeIntegration screen = openLive(chart);
        ShadowActivity.IntentForResult ask = asked(screen, CarscopeConnectDialog.class);
        assertEquals(6, ask.requestCode);
        CarscopeConnectDialog dialog = AppRun.open(CarscopeConnectDialog.class, ask.intent).get();
        AppRun.savePng(dialog, "start-connect-protocol-error.png");
        assertTrue(StartSteps.tapLabel(dialog, R.string.CAR_TYPE));
        shadowOf(screen).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Lets the car type list that the returned result opens appear before it is read.
        AppRun.waitFor(() -> true, 0);
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // The list must hold one entry for each car maker code.
        assertEquals(CarscopeTables.carMakerCodes.length, types.getListView().getCount());
        // Picks the entry at index 2; after OK the effective protocol type reads 2.
        shadowOf(types).clickOnItem(2);
        AppRun.tap(types.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(2, AppPreferences.getInstance().getEffectiveProtocolType());
        // The link comes up again, and the log's bracket now names the newly chosen car type.
        linked("GT-R");
    }

    /** Waits until the link is up and the log tells it was opened for this car type. */
    private static void linked(String carType) {
        // Polls both the link and the log for up to 5000 ms. The expected line ends with the car
        // type in brackets and a newline.
        AppRun.waitFor(() -> {
            try {
                // The link must be up and the log must hold the exact connect line, so an older
                // line for another car type does not satisfy the wait.
                return ConnectionManager.getInstance().isConnected()
                        && log().contains(" Connect to " + AdapterRun.ADDRESS + ". [" + carType + "]\n");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000);
    }
}

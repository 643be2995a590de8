/*
 * Drives the start check (CarscopeStartCheck) through every path besides the plain agreed start.
 * These paths are a refused licence, a second launch, a start from the adapter service, the help
 * page and denied permissions. StartSteps.launch opens the check and taps its splash, and
 * StartSteps.answer walks its step dialogs. Each step dialog is started for result, so a test
 * opens it from the step's intent and hands its result code and intent back with receiveResult.
 * AppRun holds the running app, which end of each test closes.
 */
package jp.co.welvivia.app.CarscopeFA20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import jp.co.welvivia.app.CarscopeFA20.chart.CarscopeCarChart;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/** The start's jobs besides the plain first start (StartRunner): licence refused, auto start, help, permissions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartJobsTest {

    @After
    public void close() {
        AppRun.close();
    }

    /** DISAGREE, then yes in the quit confirmation, ends the app; nothing after the licence runs. */
    @Test
    public void refusingTheLicenceQuits() throws Exception {
        // The launcher intent goes through StartSteps.launch, which also marks external storage as
        // mounted before opening the check.
        CarscopeStartCheck check = StartSteps.launch(AppRun.launcherIntent());
        // Peeking leaves the step in the queue, so the next line can still take it; the wait gives
        // up after 5000 ms.
        AppRun.waitFor(() -> shadowOf(check).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult step = shadowOf(check).getNextStartedActivityForResult();
        // StartSteps.answer agrees the licence on phase 1, so this step is the licence screen.
        assertEquals(1, step.intent.getIntExtra("ExtraKeyStartCheckPhase", 0));
        CarscopeStartCheckDialog licence = AppRun.open(CarscopeStartCheckDialog.class, step.intent).get();
        // getNextStartedActivity removes one entry per call, so the empty loop stops on the first
        // null and leaves the queue empty for the null checks at the end.
        while (shadowOf(check).getNextStartedActivity() != null) {
            // The list of started activities also holds the step; from here on it must stay empty.
        }

        AppRun.savePng(licence, "start-licence.png");
        AppRun.tap(licence.findViewById(R.id.ButtonDisagree));
        // DISAGREE shows its question as an AlertDialog, which the shadow records as the latest
        // one.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(licence.getString(R.string.QUIT_CONFIRMATION), shadowOf(confirm).getMessage().toString());
        AppRun.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(licence.isFinishing());
        // Hands the licence dialog's result back to the check, as the system would do when the
        // dialog finishes.
        shadowOf(check).receiveResult(step.intent, shadowOf(licence).getResultCode(), shadowOf(licence).getResultIntent());

        AppRun.waitFor(() -> true, 0);
        // After the refusal the check starts nothing, asks for no permission and never records the
        // licence as shown. The connection thread also stays in its NEW state, or is never
        // created.
        assertTrue(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivityForResult());
        assertNull(shadowOf(check).getNextStartedActivity());
        assertNull(shadowOf(check).getLastRequestedPermission());
        assertFalse(AppPreferences.getInstance().isLicenseShown());
        assertFalse(StartSteps.connectionThreadStarted());
    }

    /** The launcher tapped again while the app runs: the new start check closes at once, nothing is asked again. */
    @Test
    public void secondLaunchWhileRunningClosesAtOnce() {
        // AppRun.start runs a whole first start, so the app is already running when the launcher
        // is tapped again.
        Activity chart = AppRun.start(AppRun.launcherIntent());
        while (shadowOf(chart).getNextStartedActivityForResult() != null) {
            // From here on only what the second start check asks.
        }
        CarscopeStartCheck again = StartSteps.launch(AppRun.launcherIntent());
        // The second check must finish on its own, without opening any step dialog, while the
        // first screen stays open.
        AppRun.waitFor(() -> true, 0);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertFalse(chart.isFinishing());
    }

    /** Started by the adapter service (KeyLaunchType 1): screen woken, no GPS/network warnings, the last meter screen. */
    @Test
    public void autoStartSkipsTheWarningsAndOpensTheLastMeter() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS and the network are both off, so only the launch type can keep their warnings away.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The adapter service starts the activity registered with it.
        Intent service = new Intent().setClassName(app.getPackageName(), CarscopeStartCheck.class.getName());
        CarscopeStartCheck check = StartSteps.launch(service.putExtra("KeyLaunchType", 1));
        // A wake lock is already held straight after launch, before any step is answered.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Saved before the walk; the walk then ends on CarscopeMulti, the screen whose id is 2.
        AppPreferences.getInstance().setLastMeterId(2);
        List<Integer> asked = new ArrayList<Integer>();
        // With phase 0 every step whose phase is not 0 gets its go-on button, and the licence is
        // agreed.
        StartSteps.answer(check, asked, 0, 0);
        Activity first = AppRun.walk(check);

        assertTrue(asked.toString(), asked.contains(1));
        // Steps 7 and 8 must not appear in the list of steps asked.
        assertFalse(asked.toString(), asked.contains(7) || asked.contains(8));
        assertEquals(CarscopeMulti.class, first.getClass());
    }

    /** HELP in the options menu opens the help page of the user's language. */
    @Test
    public void helpOpensThePageOfTheLocale() {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        Locale locale = Locale.getDefault();
        // Locale.setDefault changes the whole JVM, so the finally block restores it for later
        // tests.
        try {
            assertEquals("file:///android_asset/help_fa20.html", help(chart));
            Locale.setDefault(Locale.JAPAN);
            // Under Locale.JAPAN the page name gains "_ja".
            assertEquals("file:///android_asset/help_ja_fa20.html", help(chart));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Clicks HELP and takes the started intent, which removes it from the queue, so a second call
     * reads only the new one. It then opens CarscopeHelp from that intent and returns the URL its
     * WebView last loaded.
     */
    private static String help(Activity screen) {
        assertTrue(shadowOf(screen).clickMenuItem(R.string.HELP));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarscopeHelp.class.getName(), intent.getComponent().getClassName());
        CarscopeHelp help = AppRun.open(CarscopeHelp.class, intent).get();
        return shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Permissions denied: the retry dialog; RETRY asks for them again; granted, the app goes on. */
    @Test
    public void deniedPermissionsAreAskedAgainOnRetry() {
        CarscopeStartCheck check = StartSteps.launch(AppRun.launcherIntent());
        // Answers every step until the permission question shows as an AlertDialog; its positive
        // button makes the request.
        StartSteps.answer(check, new ArrayList<Integer>(), 0, 0);
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest request = shadowOf(check).getLastRequestedPermission();
        assertNotNull(request);
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.ACCESS_FINE_LOCATION"));

        // The user denies, without "don't ask again".
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        for (String permission : request.requestedPermissions) {
            // A rationale of true means the user did not choose "don't ask again", so the retry
            // dialog is expected rather than a final refusal.
            shadowOf(check.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        check.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppRun.waitFor(() -> true, 0);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(check.getString(R.string.PERMISSION_REQ_ERROR_MSG1), shadowOf(retry).getMessage().toString());
        assertEquals(check.getString(R.string.PERMISSION_REQ_ERROR_BUTTON_RETRY), retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(check.isFinishing());

        // RETRY opens a new question dialog, not the request itself; its positive button then
        // sends a request different from the first one.
        AppRun.tap(retry.getButton(AlertDialog.BUTTON_POSITIVE));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(retry, ask);
        AppRun.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNotSame(request, shadowOf(check).getLastRequestedPermission());

        // Cancelled, the request comes back empty: nothing is granted, so the retry dialog returns.
        check.onRequestPermissionsResult(shadowOf(check).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        AppRun.waitFor(() -> true, 0);
        assertFalse(check.isFinishing());
        assertEquals(check.getString(R.string.PERMISSION_REQ_ERROR_MSG1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The first tap answers the retry dialog and the second the question dialog behind it, as
        // at the RETRY steps above.
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));

        AppRun.grantRequested(check);
        // Once every permission is granted, the check finishes and starts CarscopeCarChart.
        assertTrue(check.isFinishing());
        assertEquals(CarscopeCarChart.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }
}

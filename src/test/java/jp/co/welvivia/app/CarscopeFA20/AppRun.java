package jp.co.welvivia.app.CarscopeFA20;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeDebugSetting;

/**
 * Test support: does the host's part for the app under Robolectric (grants the permissions the app
 * asks for, hands each started activity its result, mounts the storage) and walks the first start
 * as a new user would. Nothing here skips a step of the app's own.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Runs the main thread's queued work and gives the app's own threads time until done holds. */
    public static void waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            SystemClock.sleep(20);
        }
    }

    /**
     * Ends the run as the app does when its last screen closes: each retain of a screen is matched
     * by its release, and the last release stops the data core and the link. Call it after each
     * test, so that the next test of the class starts on a fresh application.
     */
    public static void close() {
        CarscopeApplication app = CarscopeApplication.getInstance();
        while (app != null && app.getActiveCount() > 0) {
            app.release();
        }
    }

    /** Starts an activity the app asked for, as the system would, and brings it to the front. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps a view as a user would. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's intent for the app. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("jp.co.welvivia.app.CarscopeFA20", CarscopeStartCheck.class.getName());
        return intent;
    }

    /**
     * From the launcher to the first screen: taps the splash, agrees to the licence, answers each
     * notice with its first button that goes on (OK, continue, don't send), grants the permissions
     * the app asks for. Returns the first screen, created and in front.
     */
    public static Activity start(Intent launch) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<CarscopeStartCheck> controller = open(CarscopeStartCheck.class, launch);
        CarscopeStartCheck check = controller.get();
        check.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return walk(check);
    }

    /** Goes on from wherever the start check stands until it hands over to the first screen. */
    public static Activity walk(CarscopeStartCheck check) {
        ShadowActivity shadow = shadowOf(check);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult step = shadow.getNextStartedActivityForResult();
            if (step != null) {
                // The system's permission screen is answered through grantRequested.
                if (step.intent.getComponent() != null) {
                    answerStep(check, step);
                }
                continue;
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                grantRequested(check);
                continue;
            }
            if (check.isFinishing()) {
                Intent first = shadow.getNextStartedActivity();
                if (first == null) {
                    return null;
                }
                return open(classOf(first), first).get();
            }
            SystemClock.sleep(20);
        }
        throw new AssertionError("the start check did not hand over to a first screen");
    }

    private static void answerStep(CarscopeStartCheck check, ShadowActivity.IntentForResult step) {
        ActivityController<CarscopeStartCheckDialog> controller = open(CarscopeStartCheckDialog.class, step.intent);
        CarscopeStartCheckDialog dialog = controller.get();
        CheckBox agree = (CheckBox) dialog.findViewById(R.id.CheckBoxAgree);
        if (agree != null) {
            tap(agree);
            tap(dialog.findViewById(R.id.ButtonAgree));
        }
        else {
            tapFirst(dialog, android.R.string.ok, R.string.CONTINUE, R.string.NOT_SEND);
        }
        ShadowActivity shadow = shadowOf(dialog);
        shadowOf(check).receiveResult(step.intent, shadow.getResultCode(), shadow.getResultIntent());
        controller.pause().stop().destroy();
    }

    /** Taps the first button of the dialog whose label is one of the given texts. */
    private static void tapFirst(Activity dialog, int... labels) {
        int[] ids = {R.id.Button, R.id.Button1, R.id.Button2, R.id.Button3, R.id.Button4};
        for (int label : labels) {
            String text = dialog.getString(label);
            for (int id : ids) {
                View view = dialog.findViewById(id);
                if (view instanceof Button && view.getVisibility() == View.VISIBLE
                        && text.contentEquals(((Button) view).getText())) {
                    tap(view);
                    return;
                }
            }
        }
        View only = dialog.findViewById(R.id.Button);
        if (only != null) {
            tap(only);
        }
    }

    /** The host's answer to a permission request: every permission asked for is granted. */
    public static void grantRequested(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * The screen's options menu DEBUG, then a tap on the debug list's row at this index (its title
     * checked); the debug screen is closed again.
     */
    public static void debugRow(Activity screen, int index, int title) {
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        shadowOf(screen).clickMenuItem(R.string.DEBUG);
        CarscopeDebugSetting debug = open(CarscopeDebugSetting.class, shadowOf(screen).getNextStartedActivity()).get();
        ListView rows = (ListView) debug.findViewById(R.id.ListView);
        View row = rows.getAdapter().getView(index, null, rows);
        String label = ((TextView) row.findViewById(R.id.TextViewLabel)).getText().toString();
        if (!debug.getString(title).equals(label)) {
            throw new AssertionError("row " + index + " is " + label);
        }
        rows.performItemClick(row, index, index);
        debug.finish();
    }

    /** Turns standard mode on as a user does: the debug row MODE_CARSCOPE. */
    public static void standardMode(Activity screen) {
        debugRow(screen, 2, R.string.MODE_CARSCOPE);
        if (!AppPreferences.getInstance().isProtocolAvailable()) {
            throw new AssertionError("standard mode is not on");
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File savePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

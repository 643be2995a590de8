package jp.co.welvivia.app.CarscopeFA20.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.AdapterRun;

/** Test support for the settings screens: open them as the app does, read and tap their rows. */
final class SettingRun {

    private static ActivityController<? extends Activity> last;

    private SettingRun() {
    }

    /** Starts the app and opens the settings from the first screen's SETTING menu item. */
    static CarscopeSetting openSettings() {
        Activity first = AppRun.start(AppRun.launcherIntent());
        shadowOf(first).clickMenuItem(R.string.SETTING);
        return open(CarscopeSetting.class, first);
    }

    /** Opens the screen that the given activity asked for last. */
    static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        last = AppRun.open(type, intent);
        return type.cast(last.get());
    }

    /** The screen opened last, as it stands now (a recreated screen is a new activity). */
    static Activity shownScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        return last.get();
    }

    static int position(CarscopeSettingBase screen, int title) {
        for (int i = 0; i < screen.getAdapter().getCount(); i++) {
            if (((SettingItem) screen.getAdapter().getItem(i)).titleResId == title) {
                return i;
            }
        }
        throw new AssertionError("no row " + screen.getString(title));
    }

    static SettingItem item(CarscopeSettingBase screen, int title) {
        return (SettingItem) screen.getAdapter().getItem(position(screen, title));
    }

    /** The row as it is drawn. */
    static View row(CarscopeSettingBase screen, int title) {
        return screen.getAdapter().getView(position(screen, title), null, screen.listView);
    }

    /** The value text the row shows. */
    static String shown(CarscopeSettingBase screen, int title) {
        return ((TextView) row(screen, title).findViewById(R.id.TextViewValue)).getText().toString();
    }

    static void tapRow(CarscopeSettingBase screen, int title) {
        ListView list = screen.listView;
        int pos = position(screen, title);
        list.performItemClick(row(screen, title), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    static void press(AlertDialog dialog, int which) {
        AppRun.tap(dialog.getButton(which));
    }

    /** Chooses a line of a single-choice dialog and presses its OK. */
    static void choose(AlertDialog dialog, int index) {
        shadowOf(dialog).clickOnItem(index);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** Taps the picker's + (or -) button the given number of times and returns the text shown. */
    static String step(AlertDialog picker, int id, int times) {
        for (int i = 0; i < times; i++) {
            AppRun.tap(picker.findViewById(id));
        }
        return ((TextView) picker.findViewById(R.id.timepicker_input)).getText().toString();
    }

    /** The file's text, "" while it cannot be read (a log not yet written). */
    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Draws a dialog's window into target/name. */
    static void savePng(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Drives long enough for the code's minimum drive (2 s and 20 samples taken at most every
     * 100 ms, with room for a busy machine), then the adapter goes away.
     */
    static void drive() {
        long start = System.currentTimeMillis();
        AppRun.waitFor(() -> System.currentTimeMillis() - start > 3500, 5000);
        AdapterRun.unplug();
    }
}

package jp.co.welvivia.app.CarscopeFA20.record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.AdapterRun;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSetting;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;

/** Test support for the drive history: drives logged by the app itself, and its history screens. */
final class RecordRun {

    /** Where the drives of a run begin (degrees); each position fix moves 0.001 degree north-east. */
    static final double LAT = 35.681236;
    static final double LON = 139.767125;

    private RecordRun() {
    }

    /**
     * One drive as the app logs it: the adapter connects (the app starts a trip), reads speed,
     * engine speed, water temperature and injection time while the car moves (a GPS fix every half
     * second, 0.001 degree further north-east each), and goes away once the trip's own clock has
     * reached ms (the app stops the trip and saves it when it is long enough).
     */
    static void drive(Context context, long ms, int speed) {
        AdapterRun.feed(1, speed);
        AdapterRun.feed(2, 2000);
        AdapterRun.feed(3, 80);
        AdapterRun.feed(13, 1000);
        CarData before = CarDataManager.getInstance().getCurrentSample();
        AdapterRun.connect();
        AppRun.waitFor(() -> CarDataManager.getInstance().getCurrentSample() != before, 5000);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; CarDataManager.getInstance().getCurrentSample().getTime() < ms; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(LAT + i * 0.001);
            fix.setLongitude(LON + i * 0.001);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(fix);
            long next = System.currentTimeMillis() + 500;
            AppRun.waitFor(() -> System.currentTimeMillis() >= next, 2000);
        }
        AdapterRun.unplug();
    }

    /** Opens the drive list as a user does: options menu HISTORY on the given screen. */
    static CarscopeRecordList openList(Activity screen) {
        shadowOf(screen).clickMenuItem(R.string.HISTORY);
        return openNext(screen, CarscopeRecordList.class);
    }

    /** Opens what the activity asked for last. */
    static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        // The new window gets the input focus, as the system gives it to the front window.
        return AppRun.open(type, intent).windowFocusChanged(true).get();
    }

    /** Taps the drive in the given row of the list and opens the detail the list asks for. */
    static <T extends Activity> T openDrive(CarscopeRecordList list, int row, Class<T> type) {
        ListView rows = (ListView) list.findViewById(R.id.ListViewRecord);
        shadowOf(rows).performItemClick(row);
        return openNext(list, type);
    }

    /** Long-presses the drive in the given row and picks the item of the menu that comes up. */
    static void longPress(CarscopeRecordList list, int row, int item) {
        ListView rows = (ListView) list.findViewById(R.id.ListViewRecord);
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppRun.waitFor(() -> true, 0);
    }

    /** The drives the list shows now. */
    static int rows(CarscopeRecordList list) {
        return ((ListView) list.findViewById(R.id.ListViewRecord)).getAdapter().getCount();
    }

    /** The unit setting as a user makes it: SETTING menu, the unit row, the choice, OK. */
    static void setUnit(Activity screen, int unit) {
        shadowOf(screen).clickMenuItem(R.string.SETTING);
        CarscopeSetting setting = openNext(screen, CarscopeSetting.class);
        ListView rows = (ListView) setting.findViewById(R.id.ListView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((SettingItem) rows.getAdapter().getItem(i)).titleResId == R.string.UNIT) {
                shadowOf(rows).performItemClick(i);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(unit);
        AppRun.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        setting.finish();
    }

    /** The host brings up the surfaces of the given views (as it does for shown SurfaceViews). */
    static void showSurfaces(SurfaceView... views) {
        for (SurfaceView view : views) {
            ((DrawnSurface) Shadow.extract(view)).holder.show();
        }
        AppRun.waitFor(() -> true, 0);
    }

    /** Draws the window with what its shown surfaces hold on top, into target/record/NAME. */
    static void savePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        drawSurfaces(root, canvas);
        File file = new File("target/record", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void drawSurfaces(View view, Canvas canvas) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof SurfaceView) {
            Bitmap frame = ((DrawnSurface) Shadow.extract(view)).frame();
            if (frame != null) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                canvas.drawBitmap(frame, at[0], at[1], null);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }
}

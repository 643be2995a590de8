/*
 * Robolectric tests that drive the car chart's settings menu as a user would. Each test starts the
 * app on the chart, opens the menu with the SETTING button, taps list rows found by their title
 * resource, and checks both the stored preference and the value text the row shows. Child screens
 * and dialogs are created by hand from the intents the previous screen queued, through
 * ChartRun.next or AppRun.open. Results are handed back with receiveResult. The AppPreferences
 * singleton holds the state checked after each step, and AppRun.close runs after every test.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import static jp.co.welvivia.app.CarscopeFA20.chart.ChartRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.CarscopeIntegration;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSettingBase;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;

/** The chart's menu: part dates, whether the app starts on the chart, intervals, background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartMenuJobsTest {

    /**
     * The preferences singleton, read here to check what each tap stored.
     */
    private final AppPreferences prefs = AppPreferences.getInstance();

    @After
    public void end() {
        // Runs after each test whether it passed or failed.
        AppRun.close();
    }

    /** The chart's SETTING button; the menu comes over the chart. */
    private static CarscopeCarChartMenu menu(CarscopeCarChart chart) {
        AppRun.tap(chart.findViewById(R.id.ButtonSetting));
        // The chart is paused and stopped as the system would do once the menu covers it;
        // ChartRun.back later brings it to the front again.
        ChartRun.away(chart);
        // The menu exists only once it is created here from the intent the tap queued; next fails
        // the test if that intent names another class.
        return next(chart, CarscopeCarChartMenu.class);
    }

    /**
     * Linear search for the first row whose titleResId matches. It returns -1 when no row has that
     * title, which the background test uses to show that a row is absent. Every element must be a
     * SettingItem, or the cast throws.
     */
    private static int position(List<?> items, int title) {
        for (int i = 0; i < items.size(); i++) {
            if (((SettingItem) items.get(i)).titleResId == title) {
                return i;
            }
        }
        return -1;
    }

    /** A tap on the row with this title. */
    private static void tapRow(CarscopeSettingBase screen, List<?> items, int title) {
        int at = position(items, title);
        // Fails with the row's readable title, so the click never runs on position -1.
        assertTrue("no row " + screen.getString(title), at >= 0);
        ((ListView) screen.findViewById(R.id.ListView)).performItemClick(null, at, at);
        // Called with a condition that is already true and no timeout, as after every tap in these
        // helpers, so work the click posted gets a chance to run before the caller checks.
        AppRun.waitFor(() -> true, 0);
    }

    /** The value text the list shows in the row with this title. */
    private static String shown(CarscopeSettingBase screen, List<?> items, int title) {
        ListView list = (ListView) screen.findViewById(R.id.ListView);
        // A fresh row view is built from the adapter rather than taken from the list's children,
        // so the text reflects the adapter's current data even if the list has not laid out again.
        return ((TextView) screen.getAdapter().getView(position(items, title), null, list)
                .findViewById(R.id.TextViewValue)).getText().toString();
    }

    /** Picks in the open number picker: up this many steps, then OK. */
    private static void pick(int steps) {
        // Takes the most recent dialog, which must be the number picker the last row tap opened.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < steps; i++) {
            // Each tap raises the picker by one step. The step's size depends on the screen: the
            // tests expect one month for the oil interval and 1000 km for mileage.
            AppRun.tap(picker.findViewById(R.id.increment));
        }
        // OK commits the value, so pick(0) just confirms the current one.
        AppRun.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void eachDateRowOpensThePartsDialogAndShowsTheNewValue() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        CarscopeCarChartMenu menu = menu(chart);
        // Uses the app's own DATE_FORMAT string, so the expected text is formatted the way the row
        // formats it.
        String today = new SimpleDateFormat(menu.getString(R.string.DATE_FORMAT)).format(new Date());
        // Each pair holds a row title and the part number that row must send as
        // ExtraKeyChangeParts. Part 10, the inspection date, shows only a date; the others also
        // show a distance.
        int[][] rows = {{R.string.CAR_INSPECTION_DATE, 10}, {R.string.ENGINE_OIL_CHANGE_DATE, 0},
                {R.string.OIL_FILTER_CHANGE_DATE, 3}, {R.string.AIR_CLEANER_CHANGE_DATE, 1},
                {R.string.FRONT_TIRE_CHANGE_DATE, 4}, {R.string.REAR_TIRE_CHANGE_DATE, 5},
                {R.string.FRONT_BRAKE_PAD_CHANGE_DATE, 6}, {R.string.REAR_BRAKE_PAD_CHANGE_DATE, 7},
                {R.string.SPARK_PLUG_CHANGE_DATE, 8}, {R.string.BATTERY_CHANGE_DATE, 9}};
        for (int[] row : rows) {
            // Before any change, every row's value begins with a dash.
            assertTrue(shown(menu, menu.items, row[0]).startsWith("-"));
            tapRow(menu, menu.items, row[0]);
            ShadowActivity.IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
            // The default of -1 makes a missing extra fail instead of matching part 0.
            assertEquals(row[1], asked.intent.getIntExtra("ExtraKeyChangeParts", -1));
            CarscopePartsChangeDialog dialog = AppRun.open(CarscopePartsChangeDialog.class, asked.intent).get();
            // Each part gets its own distance, e.g. 2003 for part 3, so a row showing another
            // part's value fails.
            dialog.distanceField.setText(Integer.toString(2000 + row[1]));
            AppRun.tap(dialog.findViewById(R.id.ButtonChange));
            // The result comes back as RESULT_CANCELED with no data, yet the row must show the new
            // value, so the test requires the menu to reread what the dialog stored.
            shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            // Part 3 expects today, a newline and "2003 km"; part 10 expects only today.
            String value = row[1] == 10 ? today : today + "\n" + (2000 + row[1]) + " km";
            assertEquals(value, shown(menu, menu.items, row[0]));
        }

        // The app started again opens on the chart only while SHOW_CAR_CHART is ticked.
        tapRow(menu, menu.items, R.string.SHOW_CAR_CHART);
        // The chart was shown at start, so one tap on SHOW_CAR_CHART unticks it.
        assertFalse(prefs.isCharChartShown());
        // The user leaves the app and starts it again.
        AppRun.close();
        // Empties the menu's queued starts, so they are not mistaken for screens of the new start.
        ChartRun.drain(menu);
        Activity first = AppRun.start(AppRun.launcherIntent());
        // With the option off, the launcher intent brings up CarscopeIntegration instead of the
        // chart.
        assertEquals(CarscopeIntegration.class, first.getClass());
    }

    @Test
    public void pickedIntervalsAreStoredAndShown() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        CarscopeCarChartMenu menu = menu(chart);
        tapRow(menu, menu.items, R.string.CHANGE_CYCLE);
        CarscopeCycleSetting cycle = next(menu, CarscopeCycleSetting.class);
        // Read before picking, so the expectation holds for any default interval.
        int months = prefs.getChangeEngineOilWarn();
        tapRow(cycle, cycle.items, R.string.ENGINE_OIL_CHANGE);
        pick(6);
        assertEquals(months + 6, prefs.getChangeEngineOilWarn());
        // The expected row text is the number followed directly by the MONTHS string.
        assertEquals((months + 6) + cycle.getString(R.string.MONTHS), shown(cycle, cycle.items, R.string.ENGINE_OIL_CHANGE));

        tapRow(menu, menu.items, R.string.CHANGE_MILEAGE);
        CarscopeMileageSetting mileage = next(menu, CarscopeMileageSetting.class);
        // Interval index 3 is the one the TIRE_CHANGE row edits; two picker steps add 2000 km to
        // it.
        int km = prefs.getMileageInterval(3) + 2000;
        tapRow(mileage, mileage.items, R.string.TIRE_CHANGE);
        pick(2);
        assertEquals(km, prefs.getMileageInterval(3));
        assertEquals(km + "km", shown(mileage, mileage.items, R.string.TIRE_CHANGE));

        // With US units (stored as the settings' unit dialog does) the interval shows in miles,
        // when the screen opens and as picked.
        chart.getSharedPreferences("Carscope", 0).edit().putInt("PrefKeyUnitType", 1).commit();
        // The expected text is km times 0.6215, rounded to the nearest whole number; for example
        // 12000 km gives 7458 mi.
        String miles = (int) Math.rint(km * 0.6215f) + "mi";
        // The mileage screen is opened again so that it is created after the unit changed.
        tapRow(menu, menu.items, R.string.CHANGE_MILEAGE);
        mileage = next(menu, CarscopeMileageSetting.class);
        assertEquals(miles, shown(mileage, mileage.items, R.string.TIRE_CHANGE));
        tapRow(mileage, mileage.items, R.string.TIRE_CHANGE);
        pick(0);
        // After re-saving the same value with zero steps, the row must still read in miles.
        assertEquals(miles, shown(mileage, mileage.items, R.string.TIRE_CHANGE));
    }

    /** The host's media store: the picked image's row, its file path in column 1. */
    public static final class PickedImages extends ContentProvider {
        /**
         * Set by the test before the provider is registered. Every query returns this one row,
         * whatever the URI, projection or selection.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
            cursor.addRow(new Object[] {1, path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not served: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The colour of the centre pixel, with halves rounded down, e.g. (400, 240) on an 800x480
     * surface.
     */
    private static int middle(Bitmap surface) {
        return surface.getPixel(surface.getWidth() / 2, surface.getHeight() / 2);
    }

    @Test
    public void theChosenBackgroundIsStoredAndDrawn() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        File image = new File(chart.getFilesDir(), "picked.png");
        // A solid magenta picture, so the colour can be recognised wherever it is drawn on the
        // chart.
        Bitmap magenta = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        magenta.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(image)) {
            magenta.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Must be set before the app queries, because query reads this static field.
        PickedImages.path = image.getAbsolutePath();
        // Registers the provider under the authority that the picked URI below names.
        Robolectric.setupContentProvider(PickedImages.class, "chart.test.images");

        CarscopeCarChartMenu menu = menu(chart);
        tapRow(menu, menu.items, R.string.SELECT_BACKGROUND);
        // Tapping SELECT_BACKGROUND closes the menu while it opens the selection screen.
        assertTrue(menu.isFinishing());
        CarscopeSelectBackGroundImage select = next(menu, CarscopeSelectBackGroundImage.class);
        tapRow(select, select.items, R.string.BACKGROUND_USER);
        ShadowActivity.IntentForResult asked = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // The user row must ask the system for any image through ACTION_GET_CONTENT.
        assertEquals("image/*", asked.intent.getType());
        Intent picked = new Intent().setData(Uri.parse("content://chart.test.images/images/1"));
        // The picked URI points at PickedImages, whose row carries the path of the PNG written
        // above.
        shadowOf(select).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        assertTrue(select.isFinishing());
        // A user picture is stored as 1; the default, chosen further down, is stored as 0.
        assertEquals(1, prefs.getCartBackground());
        ChartRun.back(chart);
        // The chart's renderer now paints the picture, so the centre pixel is magenta.
        assertEquals(Color.MAGENTA, middle(ChartRun.surface(chart)));
        // Saves the composed screen under target for viewing.
        ChartRun.png(chart, "chart-user-background.png");

        // With the protocol flag the chart draws the car chart and offers no background.
        prefs.setProtocolAvailable(true);
        // With the flag set, the surface is drawn without the picture.
        assertNotEquals(Color.MAGENTA, middle(ChartRun.surface(chart)));
        menu = menu(chart);
        // The menu built while the flag is set has no background row.
        assertEquals(-1, position(menu.items, R.string.SELECT_BACKGROUND));
        ChartRun.back(chart);
        // Cleared again so that the background row is back for choosing the default.
        prefs.setProtocolAvailable(false);

        menu = menu(chart);
        tapRow(menu, menu.items, R.string.SELECT_BACKGROUND);
        select = next(menu, CarscopeSelectBackGroundImage.class);
        tapRow(select, select.items, R.string.BACKGROUND_DEFAULT);
        assertTrue(select.isFinishing());
        assertEquals(0, prefs.getCartBackground());
        // After the default is chosen, the centre pixel is no longer magenta.
        assertNotEquals(Color.MAGENTA, middle(ChartRun.surface(chart)));
    }
}

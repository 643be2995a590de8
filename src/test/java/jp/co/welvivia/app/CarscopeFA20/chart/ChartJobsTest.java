/*
 * Tests the maintenance chart screen (CarscopeCarChart): its texts, panel tints and car pictures,
 * its due-part notice, the parts dialog and the screens it moves to. Most tests store change dates
 * and distances in the AppPreferences singleton. They then call away and back around the chart
 * before reading its views. ChartRun.monthsAgo gives the stored change dates. ConnectionManager's
 * "PrefKeyOfflineDistance" holds the current odometer in km, against which distances are compared.
 * end() clears what some tests change for the whole JVM and closes the app.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import static jp.co.welvivia.app.CarscopeFA20.chart.ChartRun.away;
import static jp.co.welvivia.app.CarscopeFA20.chart.ChartRun.back;
import static jp.co.welvivia.app.CarscopeFA20.chart.ChartRun.monthsAgo;
import static jp.co.welvivia.app.CarscopeFA20.chart.ChartRun.next;
import static jp.co.welvivia.app.CarscopeFA20.chart.ChartRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.CarscopeGraph;
import jp.co.welvivia.app.CarscopeFA20.CarscopeIntegration;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.AdapterRun;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;

/** The maintenance chart screen: what it shows, its notices, the parts dialog, its way on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartJobsTest {

    /**
     * The same singleton the app reads, so values set here reach the chart.
     */
    private final AppPreferences prefs = AppPreferences.getInstance();

    @After
    public void end() {
        // The firmware system property belongs to the JVM, not to one test, so it is cleared here
        // after the odometer test sets it.
        prefs.setProtocolAvailable(false);
        System.clearProperty("protocollink.firmware");
        AppRun.close();
    }

    @Test
    public void showsMonthsAndKmOfTheLastChangesAndTheOdometer() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        prefs.setFrontTireChangeDate(monthsAgo(14));
        prefs.setFrontTireChangeDistance(3000);
        prefs.setRearTireChangeDate(monthsAgo(3));
        prefs.setRearTireChangeDistance(8000);
        prefs.setEngineOilChangeDate(monthsAgo(5));
        prefs.setEngineOilChangeDistance(10200);
        prefs.setOilFilterChangeDate(monthsAgo(1));
        prefs.setOilFilterChangeDistance(11000);
        // (as entered in the parts dialog over the chart)
        away(chart);
        // The stored values appear only after this away-and-back.
        back(chart);
        // Months are counted from each change date to now, with a singular form for 1 ("1 month").
        assertEquals("14 months", text(chart, R.id.TextViewFrontTireDay));
        assertEquals("3 months", text(chart, R.id.TextViewRearTireDay));
        assertEquals("5 months", text(chart, R.id.TextViewOilDay));
        assertEquals("1 month", text(chart, R.id.TextViewFilterDay));
        // Each distance is the stored odometer value at the change, shown as entered with " km".
        assertEquals("3000 km", text(chart, R.id.TextViewFrontTireDistance));
        assertEquals("8000 km", text(chart, R.id.TextViewRearTireDistance));
        assertEquals("10200 km", text(chart, R.id.TextViewOilDistance));
        assertEquals("11000 km", text(chart, R.id.TextViewFilterDistance));
        // Before the adapter reports an odometer the field shows "-".
        assertEquals("-", text(chart, R.id.TextViewMileage));

        // The adapter reports its odometer (in metres) while the chart is shown.
        ConnectionManager.getInstance().onEvent(8, 12345678);
        // 12345678 m divided by 1000 gives 12345.678, shown as "12345 km", so the fraction is
        // dropped rather than rounded up; the wait lasts up to 3 s.
        AppRun.waitFor(() -> "12345 km".equals(text(chart, R.id.TextViewMileage)), 3000);
        ChartRun.png(chart, "chart-screen.png");
    }

    /**
     * Returns the colour filling a panel's GradientDrawable background, which carries the panel's
     * status tint.
     */
    private static int tint(CarscopeCarChart chart, int panel) {
        return ((GradientDrawable) chart.findViewById(panel).getBackground()).getColor().getDefaultColor();
    }

    /** The rule behind the panels' colours: yellow from half the interval, red at it or at the km limit. */
    @Test
    public void panelsTurnYellowFromHalfTheIntervalAndRedAtItOrAtTheKmLimit() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        // The odometer is set to 20000 km. Oil is then at half its month interval with only 10 km
        // driven, so it shows yellow. The filter is exactly its km interval ago, so it shows red.
        ConnectionManager.getInstance().putIntPref("PrefKeyOfflineDistance", 20000);
        prefs.setEngineOilChangeDate(monthsAgo(prefs.getChangeEngineOilWarn() / 2));
        prefs.setEngineOilChangeDistance(19990);
        prefs.setOilFilterChangeDate(monthsAgo(1));
        prefs.setOilFilterChangeDistance(20000 - prefs.getMileageInterval(1));
        // The front tyre is at its full month interval (red). The rear tyre is one month short of
        // half and 1 km short of its km interval, so it stays gray.
        prefs.setFrontTireChangeDate(monthsAgo(prefs.getChangeTireWarn()));
        prefs.setFrontTireChangeDistance(19990);
        prefs.setRearTireChangeDate(monthsAgo(prefs.getChangeTireWarn() / 2 - 1));
        prefs.setRearTireChangeDistance(20000 - prefs.getMileageInterval(3) + 1);
        away(chart);
        back(chart);
        ChartRun.surface(chart);
        assertEquals(CarscopeCarChart.COLOR_YELLOW_TRANSLUCENT, tint(chart, R.id.LinearLayoutEngineOil));
        assertEquals(CarscopeCarChart.COLOR_RED_TRANSLUCENT, tint(chart, R.id.LinearLayoutOilFilter));
        assertEquals(CarscopeCarChart.COLOR_RED_TRANSLUCENT, tint(chart, R.id.LinearLayoutFrontTire));
        assertEquals(CarscopeCarChart.COLOR_GRAY_TRANSLUCENT, tint(chart, R.id.LinearLayoutRearTire));
    }

    @Test
    public void aDuePartOpensItsNoticeAndNeverKeepsItAway() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        prefs.setEngineOilChangeDate(monthsAgo(13));
        prefs.setEngineOilChangeDistance(1000);
        away(chart);
        back(chart);
        CarscopeChartCheckDialog notice = next(chart, CarscopeChartCheckDialog.class);
        // Engine oil changed 13 months ago brings up its notice as a CarscopeChartCheckDialog.
        assertEquals(notice.getString(R.string.ENGINE_OIL_NOTIFY), text(notice, R.id.TextViewMessage));
        AppRun.savePng(notice, "chart-notice.png");
        AppRun.tap(notice.findViewById(R.id.CheckBoxNever));
        AppRun.tap(notice.findViewById(R.id.Button1));
        assertTrue(notice.isFinishing());
        // Ticking "never" before Button1 stores the notified flag, which keeps the notice from
        // opening again.
        assertTrue(prefs.isEngineOilChangeNotified());

        // The chart opened again (from a meter screen) brings no notice.
        Intent open = new Intent(chart, CarscopeCarChart.class).putExtra("ChartMode", 1);
        // ChartMode 1 opens the chart as a meter screen would; with the flag stored, it starts no
        // notice.
        CarscopeCarChart again = AppRun.open(CarscopeCarChart.class, open).get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The engine-oil panel. */
    @Test
    public void theEngineOilPanelRecordsANewChange() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        // Marked as notified so that no oil notice is started ahead of the parts dialog the touch
        // opens.
        prefs.setEngineOilChangeNotified(true);
        ChartRun.touch(chart, chart.findViewById(R.id.LinearLayoutEngineOil));
        // Peeking leaves the intent for next() to open; part 0 is engine oil.
        Intent asked = shadowOf(chart).peekNextStartedActivity();
        assertEquals(0, asked.getIntExtra("ExtraKeyChangeParts", -1));
        CarscopePartsChangeDialog dialog = next(chart, CarscopePartsChangeDialog.class);
        assertEquals(dialog.getString(R.string.ENGINE_OIL), text(dialog, R.id.TextViewTitle));
        AppRun.savePng(dialog, "chart-parts-change.png");

        // A touch on the date field opens a DatePickerDialog, the latest dialog shown.
        dialog.dateField.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.MARCH, 15);
        AppRun.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        dialog.distanceField.setText("23456");
        AppRun.tap(dialog.findViewById(R.id.ButtonChange));

        assertTrue(dialog.isFinishing());
        assertEquals(23456, prefs.getEngineOilChangeDistance());
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(prefs.getEngineOilChangeDate());
        assertEquals(2024, saved.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, saved.get(Calendar.MONTH));
        assertEquals(15, saved.get(Calendar.DAY_OF_MONTH));
        // Recording a new change clears the notified flag, so a later due date can bring the
        // notice again.
        assertFalse(prefs.isEngineOilChangeNotified());
        back(chart);
        assertEquals("23456 km", text(chart, R.id.TextViewOilDistance));
    }

    /** The front-tyre panel's air-pressure check, picked in its tab. */
    @Test
    public void theFrontTyrePanelRecordsItsAirPressure() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        ChartRun.touch(chart, chart.findViewById(R.id.LinearLayoutFrontTire));
        CarscopePartsChangeDialog dialog = next(chart, CarscopePartsChangeDialog.class);
        // The air tab makes the distance field take a pressure in kPa through a number picker.
        AppRun.tap(dialog.findViewById(R.id.ButtonAir));
        dialog.distanceField.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 4; i++) {
            AppRun.tap(picker.findViewById(R.id.increment));
        }
        AppRun.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // After four taps on increment and OK, the field reads "240 kPa" and ButtonChange stores
        // 240 as an int.
        assertEquals("240 kPa", dialog.distanceField.getText().toString());
        AppRun.tap(dialog.findViewById(R.id.ButtonChange));
        assertEquals(240, prefs.getFrontTireAirPressure());
    }

    /** The odometer, typed in and sent to an adapter whose firmware takes it. */
    @Test
    public void theOdometerIsSentToANewerAdapter() throws Exception {
        // Set before the chart starts and cleared again in end().
        System.setProperty("protocollink.firmware", "2.0");
        CarscopeCarChart chart = ChartRun.start();
        AdapterRun.connect();
        ChartRun.touch(chart, chart.findViewById(R.id.LinearLayoutMileage));
        CarscopePartsChangeDialog dialog = next(chart, CarscopePartsChangeDialog.class);
        // The odometer panel opens the parts dialog with part type 11.
        assertEquals(11, dialog.partType);
        dialog.distanceField.setText("54321");
        AppRun.waitFor(() -> true, 0);
        AppRun.savePng(dialog, "chart-odometer.png");
        AppRun.tap(dialog.findViewById(R.id.ButtonChange));
        // The typed km value is stored as the pending request in "PrefKeyOfflineReqDistance".
        assertEquals(54321, ConnectionManager.getInstance().getIntPref("PrefKeyOfflineReqDistance"));
        // The adapter accepts it; the chart then drops the pending request.
        AppRun.waitFor(() -> dialog.sendResult == 100
                && !ConnectionManager.getInstance().getBooleanPref("PrefKeyOfflineSendReq"), 5000);
    }

    /** Home (OK). */
    @Test
    public void okOpensTheLastMeterScreen() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        // Meter id 3 is the graph screen, so OK starts CarscopeGraph and closes the chart.
        prefs.setLastMeterId(3);
        AppRun.tap(chart.findViewById(R.id.ButtonOK));
        assertEquals(CarscopeGraph.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chart.isFinishing());
    }

    /** Auto start (demo) goes on after 10 s, but not over a screen the chart handed over to. */
    @Test
    public void autoStartGoesOnAfterTenSecondsButNotOverAnotherScreen() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        // Demo mode as the settings screen turns it on; the chart comes back from it.
        prefs.setPromotionOverride(true);
        away(chart);
        back(chart);
        // Each way to another screen, the chart coming back after each (and waiting again).
        handOver(chart, () -> AppRun.tap(chart.findViewById(R.id.ButtonSetting)));
        back(chart);
        handOver(chart, () -> overlayButton(chart, R.string.SETTING));
        back(chart);
        handOver(chart, () -> overlayButton(chart, R.string.HISTORY));
        back(chart);
        handOver(chart, () -> shadowOf(chart).clickMenuItem(R.string.SETTING));
        back(chart);
        long since = System.currentTimeMillis();
        // This last hand-over is not followed by back. The wait of just over 10 s shows the chart
        // starts nothing while another screen covers it.
        handOver(chart, () -> shadowOf(chart).clickMenuItem(R.string.HISTORY));
        AppRun.waitFor(() -> System.currentTimeMillis() - since > 10500, 12000);
        assertNull("moved on over another screen", shadowOf(chart).getNextStartedActivity());

        long start = System.currentTimeMillis();
        back(chart);
        AppRun.waitFor(() -> shadowOf(chart).peekNextStartedActivity() != null, 12000);
        // Restarted by back, the wait takes at least 9900 ms, which allows a little timing slack
        // under 10 s.
        assertTrue(System.currentTimeMillis() - start >= 9900);
        assertEquals(CarscopeIntegration.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs the action, takes the screen it started (failing if none), then sends the chart away as
     * the new screen would.
     */
    private static void handOver(CarscopeCarChart chart, Runnable action) {
        action.run();
        assertTrue(shadowOf(chart).getNextStartedActivity() != null);
        away(chart);
    }

    /** Taps the chart's free space to show the menu overlay, then its button with this label. */
    private static void overlayButton(CarscopeCarChart chart, int label) {
        // Touching the free text area shows the overlay. Its buttons are matched by a tag that
        // holds their label string, and the test fails if none matches.
        ChartRun.touch(chart, chart.findViewById(R.id.TextViewChart));
        ViewGroup buttons = (ViewGroup) chart.findViewById(R.id.llMenuItem);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (chart.getString(label).equals(button.getTag())) {
                AppRun.tap(button);
                return;
            }
        }
        throw new AssertionError("no overlay button " + chart.getString(label));
    }

    /** The car picture's colour in slice i (of five, left to right) of the chart's picture area. */
    private static int picture(Bitmap surface, int i) {
        // Slice i samples x at width × (0.26 + 0.12·i), from 26 % for i = 0 to 74 % for i = 4, at
        // 60 % of the height. Color.rgb then drops the alpha channel.
        int c = surface.getPixel((int) (surface.getWidth() * (0.2f + 0.12f * i + 0.06f)), (int) (surface.getHeight() * 0.6f));
        return Color.rgb(Color.red(c), Color.green(c), Color.blue(c));
    }

    /** Standard mode (debug row): the car pictures take each part's status; the menu has no background row. */
    @Test
    public void standardModeDrawsTheCarPicturesByPartStatus() throws Exception {
        CarscopeCarChart chart = ChartRun.start();
        AppRun.standardMode(chart);
        // Rear tire never changed (green), front tire at half its interval (yellow), oil filter at
        // its km limit (red), engine oil past its interval (red), air cleaner at half (yellow).
        ConnectionManager.getInstance().putIntPref("PrefKeyOfflineDistance", 20000);
        prefs.setFrontTireChangeDate(monthsAgo(prefs.getChangeTireWarn() / 2));
        prefs.setFrontTireChangeDistance(19990);
        prefs.setOilFilterChangeDate(monthsAgo(1));
        prefs.setOilFilterChangeDistance(20000 - prefs.getMileageInterval(1));
        prefs.setEngineOilChangeDate(monthsAgo(prefs.getChangeEngineOilWarn()));
        prefs.setEngineOilChangeDistance(19990);
        prefs.setAirCleanerChangeDate(monthsAgo(prefs.getChangeAirCleanerWarn() / 2));
        prefs.setAirCleanerChangeDistance(19990);
        away(chart);
        back(chart);
        ChartRun.drain(chart);
        Bitmap surface = ChartRun.surface(chart);
        ChartRun.png(chart, "chart-standard.png");
        int green = 0xFF20B040, yellow = 0xFFE0C000, red = 0xFFE02020;
        // Slice 0 is the rear tyre, never changed, so green. Slice 2 is red because the oil filter
        // is at its km limit. Slice 3 is red because the oil is at its full month interval.
        int[] expected = {green, yellow, red, red, yellow};
        for (int i = 0; i < 5; i++) {
            assertEquals("picture " + i, Integer.toHexString(expected[i]), Integer.toHexString(picture(surface, i)));
        }
        // The window drawn again (as on each change of its texts): each panel keeps its gray box.
        View oil = chart.findViewById(R.id.LinearLayoutEngineOil);
        int[] at = new int[2];
        oil.getLocationInWindow(at);
        // The window is saved as a PNG and decoded again to read its pixels, since the chart draws
        // its pictures on a separate surface.
        Bitmap redrawn = BitmapFactory.decodeFile(AppRun.savePng(chart, "chart-standard-redrawn.png").getPath());
        // Sampled at the panel's horizontal centre, 6 px above its bottom edge. A red channel
        // above 0x20 shows the gray box is still drawn there and not left dark.
        int inside = redrawn.getPixel(at[0] + oil.getWidth() / 2, at[1] + oil.getHeight() - 6);
        assertTrue(Integer.toHexString(inside), Color.red(inside) > 0x20);

        AppRun.tap(chart.findViewById(R.id.ButtonSetting));
        away(chart);
        CarscopeCarChartMenu menu = next(chart, CarscopeCarChartMenu.class);
        // In standard mode the menu's first item is the change cycle, with no background row above
        // it.
        assertEquals(R.string.CHANGE_CYCLE, ((SettingItem) menu.items.get(0)).titleResId);
    }
}

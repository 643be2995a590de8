/*
 * Drives the live meter screens the way a user does and checks what they store, what state their
 * fields reach and what their frames draw. Each test reaches a screen through MeterRun's follow
 * and swipes helpers, then builds a fake surface with MeterRun.surface so the app's renderer posts
 * frames onto bitmaps, then feeds sensor values through AdapterRun and waits for texts or pixels
 * to show up. State carries over through the AppPreferences singleton and two system properties,
 * so tearDown resets both. A surface must be built after the screen it belongs to is reached, and
 * built again after each move to a new screen.
 */
package jp.co.welvivia.app.CarscopeFA20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import jp.co.welvivia.app.CarscopeFA20.chart.CarscopeCarChart;
import jp.co.welvivia.app.CarscopeFA20.common.AdapterRun;
import jp.co.welvivia.app.CarscopeFA20.record.CarscopeRecordList;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSetting;

/** The jobs of the live meter screens, done as a user does them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RealtimeJobsTest {

    @After
    public void tearDown() {
        // Clears the protocol flag and the two properties that the trouble-code test sets, so the
        // next test does not start with them.
        AppPreferences.getInstance().setProtocolAvailable(false);
        System.clearProperty("protocollink.firmware");
        System.clearProperty("protocollink.tripname");
        AppRun.close();
    }

    /** Picks the row with this text in the dialog in front. */
    private static void pick(String text) {
        // Compares each row's toString with the text exactly, with no trimming, and clicks the
        // first match; an empty list or no match fails with the text named.
        AlertDialog dialog = MeterRun.dialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    /**
     * Confirms the dialog in front as it stands, without picking a row; the OK-without-tap test
     * depends on this.
     */
    private static void ok() {
        AppRun.tap(MeterRun.dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** METER_DATA -> gauges -> the gauge in this slot: the chooser of its data. */
    private static void chooseGauge(CarscopeIntegration screen, int slot) {
        // METER_DATA opens the overlay first if it is hidden, then its list; the slot is the
        // zero-based row of the third dialog.
        MeterRun.button(screen, R.string.METER_DATA);
        pick(screen.getString(R.string.GAUGE_DRAWER));
        shadowOf(MeterRun.dialog()).clickOnItem(slot);
    }

    @Test
    public void chooseDataKeepsTheOldChoiceOnOkWithoutATap() throws Exception {
        CarscopeIntegration screen = MeterRun.open();
        MeterRun.Surface surface = MeterRun.surface(screen);
        // The title of gauge 21 is the row text to pick; the same index 21 is then expected as the
        // stored drawer for slot 0.
        String oil = screen.carscopeSettings.getGauge(21).getTitle();
        chooseGauge(screen, 0);
        pick(oil);
        ok();
        assertEquals(21, AppPreferences.getInstance().getIntegrationGaugeDrawer(0));
        // The renderer takes the new gauge up in its next frame.
        surface.next();
        // Two waits: the first frame may already have been drawn before the choice; the second
        // starts after the first has returned.
        surface.next().save("integration-oil");
        // paused staying false shows the dialogs left the renderer running.
        assertEquals(21, screen.slot1.getSensorType());
        assertFalse(screen.paused);

        // The second gauge's chooser, left with OK at once, keeps that gauge's data.
        int second = AppPreferences.getInstance().getIntegrationGaugeDrawer(1);
        // Opens slot 1's chooser and confirms at once, without a pick.
        chooseGauge(screen, 1);
        ok();
        assertEquals(second, AppPreferences.getInstance().getIntegrationGaugeDrawer(1));
        assertEquals(21, AppPreferences.getInstance().getIntegrationGaugeDrawer(0));
    }

    /** The mean brightness of the pixels in r. */
    private static float brightness(Bitmap bitmap, Rect r) {
        // Samples every fourth pixel in both directions and adds red, green and blue; the divisor
        // is 3 times the sample count, so the result is a channel mean in 0..255. Example: a 100
        // by 80 rect gives 25 by 20 = 500 samples and the sum is divided by 1500.
        long sum = 0;
        for (int y = r.top; y < r.bottom; y += 4) {
            for (int x = r.left; x < r.right; x += 4) {
                int c = bitmap.getPixel(x, y);
                sum += Color.red(c) + Color.green(c) + Color.blue(c);
            }
        }
        return sum / (3f * (r.width() / 4) * (r.height() / 4));
    }

    @Test
    public void customZoomsAndTakesANewMeterDesign() throws Exception {
        // One left swipe from the integration screen reaches the custom screen.
        CarscopeCustom screen = (CarscopeCustom) MeterRun.swipes(MeterRun.open(), 1);
        MeterRun.Surface surface = MeterRun.surface(screen);
        AdapterRun.feed(3, 91);
        String coolant = screen.gauges[2].getTitle();
        // The frame that shows 91 must also carry the third gauge's title.
        assertTrue(surface.shows("91").texts.contains(coolant));

        // A tap on the first gauge shows it and the second one large; the others leave.
        Rect first = new Rect(screen.gaugeRects[0]);
        MeterRun.tap(screen, first.centerX(), first.centerY());
        assertEquals(1, screen.layoutMode);
        assertEquals(1, AppPreferences.getInstance().getCustomZoomType());
        // The tap on a gauge zooms it and does not open the overlay.
        assertFalse(screen.overlayVisible);
        surface.next().save("custom-zoomed");
        assertTrue(screen.gaugeRects[0].width() > first.width());
        // The third gauge's centre lies past the surface's right edge once zoomed.
        assertTrue(screen.gaugeRects[2].centerX() > surface.width);
        // A second tap on the enlarged first gauge returns to layout 0.
        MeterRun.tap(screen, screen.gaugeRects[0].centerX(), screen.gaugeRects[0].centerY());
        assertEquals(0, screen.layoutMode);
        surface.next();
        assertTrue(screen.gaugeRects[2].centerX() < surface.width);

        // Meter design: the white chronograph dial is stored and drawn.
        Rect dial = new Rect(screen.gaugeRects[0]);
        // Keeps the middle three fifths of the gauge. Example: a 300 wide rect loses 60 on each
        // side and ends 180 wide.
        dial.inset(dial.width() / 5, dial.height() / 5);
        // The baseline is taken from a fresh frame before the design changes.
        float dark = brightness(surface.next().bitmap, dial);
        MeterRun.button(screen, R.string.METER_DATA);
        pick(screen.getString(R.string.METER_DESIGN));
        pick(screen.getString(R.string.DB_CHRONO_WHITE));
        ok();
        // The white chronograph choice is stored as meter style 3.
        assertEquals(3, AppPreferences.getInstance().getMeterStyle());
        MeterRun.Frame white = surface.next();
        white.save("custom-chrono-white");
        // Requires a mean rise of more than 60 on the 0..255 scale; the message carries both
        // values.
        assertTrue(dark + " -> " + brightness(white.bitmap, dial), brightness(white.bitmap, dial) > dark + 60);
    }

    @Test
    public void flingsWalkTheChainBothWays() {
        CarscopeRealtimeActivityBase screen = MeterRun.open();
        // The order in which left swipes walk the screens.
        Class<?>[] chain = {CarscopeIntegration.class, CarscopeCustom.class, CarscopeGraph.class,
                CarscopeMulti.class, CarscopeEco.class};
        for (int i = 1; i < chain.length; i++) {
            screen = MeterRun.swipes(screen, 1);
            assertEquals(chain[i], screen.getClass());
        }
        // Walks back from the second to last entry: each right swipe must finish the screen it
        // leaves and land on the one before.
        for (int i = chain.length - 2; i >= 0; i--) {
            CarscopeRealtimeActivityBase from = screen;
            screen = MeterRun.swipes(from, -1);
            assertTrue(from.isFinishing());
            assertEquals(chain[i], screen.getClass());
        }
    }

    @Test
    public void overlayAndMenuOpenSettingsChartAndHistory() {
        CarscopeIntegration screen = MeterRun.open();
        // Parallel arrays: labels[i] must open opened[i], both from the overlay button and from
        // the menu.
        int[] labels = {R.string.SETTING, R.string.CHART_TITLE, R.string.HISTORY};
        Class<?>[] opened = {CarscopeSetting.class, CarscopeCarChart.class, CarscopeRecordList.class};
        for (int i = 0; i < labels.length; i++) {
            int label = labels[i];
            // follow drops any earlier started intents before acting; the meter screen must stay
            // alive after opening the next screen.
            Activity byButton = MeterRun.follow(screen, () -> MeterRun.button(screen, label));
            assertEquals(opened[i], byButton.getClass());
            assertFalse(byButton.isFinishing());
            // A fresh menu shows the item id is the string resource id used as the button label.
            RoboMenu menu = new RoboMenu(screen);
            screen.onCreateOptionsMenu(menu);
            assertNotNull(menu.findItem(label));
            Activity byMenu = MeterRun.follow(screen, () -> shadowOf(screen).clickMenuItem(label));
            assertEquals(opened[i], byMenu.getClass());
            if (byMenu instanceof CarscopeCarChart) {
                // The chart opened from a meter carries ChartMode 1; 0 would mean the extra is
                // missing.
                assertEquals(1, byMenu.getIntent().getIntExtra("ChartMode", 0));
            }
        }
    }

    @Test
    public void backAsksBeforeQuittingAndKeepsTheScreen() {
        // Two swipes from the integration screen reach the graph screen.
        CarscopeRealtimeActivityBase screen = MeterRun.swipes(MeterRun.open(), 2);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        screen.dispatchKeyEvent(back);
        assertTrue(MeterRun.dialog().isShowing());
        // Cancel keeps the screen, clears quitDialogShown so back can ask again, and leaves the
        // last meter id at 0.
        AppRun.tap(MeterRun.dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(screen.isFinishing());
        assertFalse(screen.quitDialogShown);
        assertEquals(0, AppPreferences.getInstance().getLastMeterId());

        screen.dispatchKeyEvent(back);
        // Confirming finishes the screen and stores last meter id 3.
        AppRun.tap(MeterRun.dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
        assertEquals(3, AppPreferences.getInstance().getLastMeterId());
    }

    @Test
    public void doubleTapShowsPeaksAndPeakResetClearsThem() {
        CarscopeIntegration screen = MeterRun.open();
        MeterRun.Surface surface = MeterRun.surface(screen);
        // Feeds 120 then 60 on channel 1, so the peak and the current value differ.
        AdapterRun.feed(1, 120);
        surface.shows("120");
        AdapterRun.feed(1, 60);
        surface.shows("60");
        // The centre of the 1280 by 720 screen; the double tap turns peak display on and the frame
        // falls back to 120.
        MeterRun.doubleTap(screen, 640, 360);
        assertTrue(screen.peakEnabled);
        surface.shows("120");
        MeterRun.button(screen, R.string.PEAK_RESET);
        // Peak reset drops the shown value back to the current 60.
        surface.shows("60");

        // The same on the multi meter screen, by its menu.
        CarscopeRealtimeActivityBase multi = MeterRun.swipes(screen, 3);
        // Each new screen needs its own surface.
        surface = MeterRun.surface(multi);
        AdapterRun.feed(2, 5000);
        surface.shows("5000");
        AdapterRun.feed(2, 2000);
        surface.shows("2000");
        MeterRun.doubleTap(multi, 640, 360);
        surface.shows("5000");
        // Here peak reset comes from the options menu, not the overlay.
        shadowOf(multi).clickMenuItem(R.string.PEAK_RESET);
        surface.shows("2000");
    }

    @Test
    public void troubleCodesShowABadgeAndTheirDialog() throws Exception {
        // Set before open so the connection made there sees them; tearDown clears them.
        System.setProperty("protocollink.firmware", "2.01");
        System.setProperty("protocollink.tripname", "P0100,P0420");
        CarscopeIntegration screen = MeterRun.open();
        MeterRun.Surface surface = MeterRun.surface(screen);
        // Waits up to 3 s for the badge to appear.
        AppRun.waitFor(() -> screen.bottomBitmapVisibility == View.VISIBLE, 3000);
        surface.next().save("trouble");
        // The badge sits at the bottom left.
        MeterRun.tap(screen, screen.screenWidth * 0.05f, screen.screenHeight * 0.9f);
        AlertDialog dialog = MeterRun.dialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith(screen.getString(R.string.TROUBLE_CODE_MESSAGE)));
        // The two comma-separated codes are listed each in corner brackets, separated by a space.
        assertTrue(message, message.contains("\u300cP0100\u300d \u300cP0420\u300d"));
        // The badge tap opens the dialog and does not open the overlay.
        assertFalse(screen.overlayVisible);
    }

    @Test
    public void troubleCodeRowShowsTheBadgeWhileNoAdapterReports() throws Exception {
        CarscopeIntegration screen = MeterRun.open();
        MeterRun.Surface surface = MeterRun.surface(screen);
        // With the adapter unplugged the badge comes only from debug row 6.
        AdapterRun.unplug();
        AppRun.debugRow(screen, 6, R.string.TROUBLE_CODE);
        AppRun.waitFor(() -> screen.bottomBitmapVisibility == View.VISIBLE, 3000);
        surface.next().save("trouble-row");
        // The badge shows for a while, then hides; a tap on its place after that still opens the
        // dialog with the code XXXXX.
        AppRun.waitFor(() -> screen.bottomBitmapVisibility != View.VISIBLE, 3000);
        MeterRun.tap(screen, screen.screenWidth * 0.05f, screen.screenHeight * 0.9f);
        String message = shadowOf(MeterRun.dialog()).getMessage().toString();
        assertTrue(message, message.contains("\u300cXXXXX\u300d"));
    }

    @Test
    public void graphMenuOpensBeforeAnAdapterHasFilledItsSlots() {
        // Unlike MeterRun.open, no adapter is connected here.
        Activity chart = AppRun.start(AppRun.launcherIntent());
        chart.onWindowFocusChanged(true);
        CarscopeRealtimeActivityBase first = (CarscopeRealtimeActivityBase) MeterRun.follow(chart, () -> AppRun.tap(chart.findViewById(R.id.ButtonOK)));
        CarscopeGraph graph = (CarscopeGraph) MeterRun.swipes(first, 2);
        // No adapter has sent data, so no slot holds a gauge yet; the menu still lists the three.
        shadowOf(graph).clickMenuItem(R.string.METER_DATA);
        AlertDialog slots = MeterRun.dialog();
        assertEquals(3, slots.getListView().getAdapter().getCount());
        // The empty first slot opens the chooser of the data there is.
        shadowOf(slots).clickOnItem(0);
        // dialog() returns the latest dialog on each call, so the chooser must be a new one with
        // at least one row.
        assertTrue(MeterRun.dialog() != slots && MeterRun.dialog().getListView().getAdapter().getCount() > 0);
    }

    @Test
    public void promotionModeStepsThroughTheScreens() {
        CarscopeIntegration screen = MeterRun.open();
        // Debug row 3 turns promotion mode on.
        AppRun.debugRow(screen, 3, R.string.PROMOTION_MODE);
        assertTrue(AppPreferences.getInstance().isPromotionMode());

        // Each step waits its time on the screen; the clock is moved on by that time.
        CarscopeRealtimeActivityBase current = screen;
        Class<?>[] next = {CarscopeCustom.class, CarscopeGraph.class, CarscopeMulti.class};
        for (Class<?> expected : next) {
            CarscopeRealtimeActivityBase from = current;
            current = (CarscopeRealtimeActivityBase) MeterRun.follow(from, () -> {
                // Up to 12 steps: each moves resumeTime back by just over 10 s so the screen sees
                // its time as spent, then waits for startupState to advance; the loop stops once
                // the screen finishes.
                for (int i = 0; i < 12 && !from.isFinishing(); i++) {
                    from.resumeTime -= 10001;
                    int step = from.startupState;
                    AppRun.waitFor(() -> from.startupState > step, 3000);
                }
            });
            assertEquals(expected, current.getClass());
        }
    }

    /** Waits until a frame shows all these texts; the pairs take turns every 5 s. */
    private static MeterRun.Frame turnsUp(MeterRun.Surface surface, String... texts) {
        List<String> wanted = Arrays.asList(texts);
        // 8 s covers a full 5 s turn of the pairs plus margin.
        AppRun.waitFor(() -> surface.last != null && surface.last.texts.containsAll(wanted), 8000);
        return surface.last;
    }

    /** Standard mode (debug row): the meters show their fixed slots and paired sensors take turns. */
    @Test
    public void standardModeShowsFixedSlotsAndPairedSensorsTakeTurns() throws Exception {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        AppRun.standardMode(chart);
        // Standard mode is chosen before the named adapter connects.
        AdapterRun.connect("OBLink");
        chart.onWindowFocusChanged(true);
        CarscopeIntegration screen = (CarscopeIntegration) MeterRun.follow(chart, () -> AppRun.tap(chart.findViewById(R.id.ButtonOK)));
        MeterRun.Surface surface = MeterRun.surface(screen);
        // A/F correction 1 and 2 (tenths), throttle opening 1, coolant.
        AdapterRun.feed(5, -35);
        AdapterRun.feed(14, 42);
        AdapterRun.feed(9, 37);
        AdapterRun.feed(3, 91);
        // Side arcs: intake manifold, accelerator, coolant, fuel eco; no chooser for them.
        MeterRun.Frame frame = turnsUp(surface, "A/F correction 2", "4.2");
        frame.save("standard-integration");
        assertEquals(12, screen.slot1.getSensorType());
        assertEquals(18, screen.slot2.getSensorType());
        assertEquals(2, screen.slot3.getSensorType());
        assertEquals(23, screen.slot4.getSensorType());
        // No data chooser is offered in this mode.
        assertNull(screen.buttonContainer.findViewWithTag(screen.getString(R.string.METER_DATA)));
        // The blue theme of this mode.
        int sky = frame.bitmap.getPixel(screen.screenWidth / 2, 2);
        assertTrue(Integer.toHexString(sky), Color.blue(sky) > Color.red(sky) + 60);
        turnsUp(surface, "A/F correction 1", "-3.5", "Throttle opening 1", "37").save("standard-integration-turned");

        CarscopeRealtimeActivityBase custom = MeterRun.swipes(screen, 1);
        surface = MeterRun.surface(custom);
        // The frame showing the coolant value is sampled for the same blue.
        sky = surface.shows("91").bitmap.getPixel(custom.screenWidth / 2, 2);
        assertTrue(Integer.toHexString(sky), Color.blue(sky) > Color.red(sky) + 60);

        // The multi meter: the 18 sensors read, in their fixed order; paired ones take turns.
        CarscopeMulti multi = (CarscopeMulti) MeterRun.swipes(custom, 2);
        surface = MeterRun.surface(multi);
        frame = turnsUp(surface, "A/F correction 1", "-3.5");
        frame.save("standard-multi");
        assertEquals(18, multi.meterCount);
        // The first five texts of the frame are the titles in their fixed drawing order.
        assertEquals(Arrays.asList("Vehicle speed", "Engine speed", "Coolant temperature", "Ignition timing", "A/F correction 1"),
                frame.texts.subList(0, 5));
        assertNull(multi.buttonContainer.findViewWithTag(multi.getString(R.string.METER_DATA)));
        // The other sensor of the pair replaces the first one on its turn.
        turnsUp(surface, "A/F correction 2", "4.2").save("standard-multi-turned");
    }
}

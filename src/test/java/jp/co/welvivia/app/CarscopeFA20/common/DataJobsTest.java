/*
 * Drives the app under Robolectric with a simulated adapter that feeds numbered channels, then
 * checks what the shared CarDataManager singleton derives from them: the current sample, gauge
 * text and alert state, the peak sample, saved trips with their samples, and the fuel-economy
 * history. Each test starts the app, sets the unit or feeds values, and only then connects. It
 * then waits on the manager's state, because samples arrive on their own schedule. The unit is
 * applied when a sample is formatted, so changing it changes the text of a sample already taken.
 * The After method closes the app between tests.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/** The live-data jobs: adapter readings to gauges, alerts, peaks, the drive log, the fuel-economy history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataJobsTest {

    /**
     * A single instance shared by every test, so counts such as saved trips are taken relative to
     * what is already stored.
     */
    private final CarDataManager data = CarDataManager.getInstance();

    @After
    public void end() {
        AppRun.close();
    }

    /** The unit setting, written as the settings screen's unit dialog writes it. */
    private static void useUnit(int unit) {
        // Unit 0 formats metric (km/h, Celsius) and 1 imperial (mph, Fahrenheit), as the
        // assertions show; commit() writes synchronously, so the next format already sees the
        // value.
        CarscopeApplication.getInstance().getSharedPreferences("Carscope", 0).edit().putInt("PrefKeyUnitType", unit).commit();
    }

    private static GaugeView gauge(int index) {
        return AppState.getInstance().getGauge(index);
    }

    /** The adapter is connected and reads 60 km/h, 3000 rpm and an injector time of 3 ms. */
    private void drive() {
        AdapterRun.feed(1, 60);
        AdapterRun.feed(2, 3000);
        AdapterRun.feed(13, 3000);
        AdapterRun.connect();
        // The injector value is the one waited on; the tests then read speed and rpm from the same
        // sample at once.
        AppRun.waitFor(() -> data.getCurrentSample().getInjector() == 3000, 5000);
    }

    @Test
    public void adapterReadingsShowOnTheGaugesInTheUnitChosen() throws Exception {
        AppRun.start(AppRun.launcherIntent());
        useUnit(0);
        drive();
        CarData now = data.getCurrentSample();
        assertEquals(60, now.getSpeed());
        assertEquals(3000, now.getRevolution());
        assertEquals("60km/h", gauge(0).formatSample(now) + gauge(0).getUnit());
        assertEquals("3000", gauge(1).formatSample(now));
        assertTrue(gauge(0).hasValue() && gauge(1).hasValue());

        useUnit(1);
        // Same sample and no new reading: 60 × 0.6215 = 37.29, shown truncated as 37mph.
        assertEquals("37mph", gauge(0).formatSample(now) + gauge(0).getUnit());

        // What a meter screen draws from these values.
        useUnit(0);
        AdapterRun.feed(3, 115);
        AppRun.waitFor(() -> data.getCurrentSample().getWaterTemp() == 115, 5000);
        // Three 300×300 gauges sit side by side on a 900×300 bitmap. Twenty-five frames at 5 % of
        // the scale each cover 125 %, so every needle reaches its value before the PNG is written
        // under target.
        Bitmap picture = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLACK);
        for (int i = 0; i < 3; i++) {
            gauge(i).release();
            gauge(i).setBounds(new Rect(i * 300, 0, i * 300 + 300, 300));
            // The needle moves 5 % of the scale a frame.
            for (int frame = 0; frame < 25; frame++) {
                gauge(i).drawGauge(canvas);
            }
        }
        File png = new File("target", "data-gauges.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void waterAboveItsWarningAlertsInFahrenheitToo() {
        AppRun.start(AppRun.launcherIntent());
        useUnit(1);
        // The 110 warning acts on the Celsius reading. 115 °C alerts while showing 239 (115 × 9/5
        // + 32). 100 °C shows 212 and does not alert, although 212 is far above 110.
        AppPreferences.getInstance().setWarningWater(110.0f);
        GaugeView water = gauge(2);
        AdapterRun.feed(3, 115);
        AdapterRun.connect();
        AppRun.waitFor(() -> data.getCurrentSample().getWaterTemp() == 115, 5000);
        assertEquals("239", water.formatSample(data.getCurrentSample()));
        assertTrue(water.isAlert(data.getCurrentSample()));

        AdapterRun.feed(3, 100);
        AppRun.waitFor(() -> data.getCurrentSample().getWaterTemp() == 100, 5000);
        assertEquals("212", water.formatSample(data.getCurrentSample()));
        assertFalse(water.isAlert(data.getCurrentSample()));
    }

    @Test
    public void peakHoldKeepsTheHighestUntilReset() {
        AppRun.start(AppRun.launcherIntent());
        AdapterRun.feed(1, 80);
        AdapterRun.feed(2, 5000);
        AdapterRun.connect();
        AppRun.waitFor(() -> data.getPeakSample().getSpeed() == 80, 5000);
        AdapterRun.feed(1, 40);
        AdapterRun.feed(2, 2000);
        AppRun.waitFor(() -> data.getCurrentSample().getSpeed() == 40, 5000);
        // After the drop to 40, more than three further samples must pass, so the peak has had
        // chances to be lowered; it still holds 80 and 5000.
        int passes = data.sampleCount;
        AppRun.waitFor(() -> data.sampleCount > passes + 3, 5000);
        assertEquals(80, data.getPeakSample().getSpeed());
        assertEquals(5000, data.getPeakSample().getRevolution());

        // After the reset the peak restarts from the readings still being fed, 40 km/h and 2000
        // rpm.
        data.resetPeakSample();
        AppRun.waitFor(() -> data.getPeakSample().getSpeed() == 40, 5000);
        assertEquals(2000, data.getPeakSample().getRevolution());
    }

    @Test
    public void aDriveOfNormalLengthIsSavedWithItsSamplesAShortOneIsNot() {
        AppRun.start(AppRun.launcherIntent());
        List before = data.loadTripList();
        // A null trip list counts as zero trips.
        int saved = before == null ? 0 : before.size();

        // Connecting and unplugging at once records no trip, so the count must stay the same.
        AdapterRun.connect();
        AdapterRun.unplug();
        List after = data.loadTripList();
        assertEquals(saved, after == null ? 0 : after.size());

        long start = System.currentTimeMillis();
        drive();
        AppRun.waitFor(() -> System.currentTimeMillis() - start > 3000, 5000);
        CarData last = new CarData(data.getCurrentSample());
        AdapterRun.unplug();
        long end = System.currentTimeMillis();

        List trips = data.loadTripList();
        assertEquals(saved + 1, trips.size());
        // The newest trip comes first in the list, and its id is the manager's last trip id.
        CarState trip = (CarState) trips.get(0);
        assertEquals(trip.getId(), data.getLastTripId());
        assertTrue(trip.getStartTime() >= start && trip.getEndTime() <= end);
        long ms = trip.getEndTime() - trip.getStartTime();
        // Distance is in metres: at 60 km/h a trip of ms milliseconds covers ms/60 m, e.g. 3000 ms
        // gives 50 m within 15 % (7.5 m). Average fuel must be within 150 of the last sample's
        // efficiency.
        assertTrue("" + ms, ms >= 2500);
        // 60 km/h is 16.7 m per second.
        assertEquals(ms * 60 / 3600.0, trip.getDistance(), ms * 60 / 3600.0 * 0.15);
        assertTrue("" + trip.getAverageSpeed(), trip.getAverageSpeed() >= 50 && trip.getAverageSpeed() <= 60);
        assertEquals(60, trip.getMaxSpeed());
        assertEquals(last.getFuelEfficiency(), trip.getAverageFuel(), 150);

        List samples = data.loadSamples(trip.getId());
        assertNotNull(samples);
        // A drive of over 3 s logs at least four samples, each tied to the trip's id and at the
        // fed speed.
        assertTrue("" + samples.size(), samples.size() >= 4);
        for (Object o : samples) {
            CarData sample = (CarData) o;
            assertEquals(trip.getId(), sample.getHistoryId());
            assertEquals(60, sample.getSpeed());
        }
    }

    @Test
    public void aRunningTripAddsItsFuelEconomyEveryTenSeconds() {
        AppRun.start(AppRun.launcherIntent());
        drive();
        // The history is empty right after the drive starts and gains its first entry within 12 s.
        assertTrue(data.getEconomyHistory().isEmpty());
        AppRun.waitFor(() -> !data.getEconomyHistory().isEmpty(), 12000);
        // 16.7 m/s over a flow of 3 ms x 3000 rpm: 13.3 km/l, kept as km/l x 1000.
        int economy = (Integer) data.getEconomyHistory().get(0);
        assertEquals(13333, economy, 150);
        assertEquals(data.getCurrentSample().getFuelEfficiency(), economy, 150);
        // Only one entry exists, so no second ten-second step has run yet.
        assertEquals(1, data.getEconomyHistory().size());
    }

    @Test
    public void demoModeMovesTheGaugesWithNoAdapter() {
        Activity first = AppRun.start(AppRun.launcherIntent());
        // No adapter is connected at first; turning the demo row on makes the connection report
        // connected with no feed.
        assertFalse(ConnectionManager.getInstance().isConnected());
        // Menu > Debug > the demo row, as a user turns it on.
        AppRun.debugRow(first, 3, R.string.PROMOTION_MODE);
        assertTrue(AppPreferences.getInstance().isPromotionActive());

        AppRun.waitFor(() -> ConnectionManager.getInstance().isConnected(), 5000);
        assertTrue(gauge(0).hasValue() && gauge(2).hasValue());
        int water = data.getCurrentSample().getWaterTemp();
        String text = gauge(2).formatSample(data.getCurrentSample());
        // The demo water temperature changes by itself, and the gauge's text follows it.
        AppRun.waitFor(() -> data.getCurrentSample().getWaterTemp() != water, 5000);
        assertFalse(text.equals(gauge(2).formatSample(data.getCurrentSample())));
    }
}

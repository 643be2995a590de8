/*
 * Checks the gauge rules directly, without a drive. It covers CarscopeTables' truncating unit
 * conversions and the range and labels that each scale mode and unit give a gauge. It also covers
 * which status-mask bit makes each gauge available, which channel and warning a gauge reads, and
 * that every gauge copes with the untouched default sample. Gauges come from the AppState
 * singleton. Settings are written straight into the preferences or AppPreferences, and the gauges'
 * next reads already reflect them.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/** The rules the live gauges rest on: unit conversions, scale modes, availability, thresholds. */
@RunWith(RobolectricTestRunner.class)
public class GaugeRulesTest {

    /**
     * Each gauge's sensor bit in the adapter's support masks (the DriveHistory flag columns, in
     * gauge order); -1 where availability is not one sensor bit.
     */
    private static final int[] BIT = {-1, 1, 2, 3, 4, 13, 5, 14, 6, 7, 8, 15, 9, 10, 16, 11, 17, 12, 18, 19, 20,
        21, 22, -1, -1, -1, -1, 28, 29, 24, 25, 26, 27, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44,
        45, 46, 47};

    private static GaugeView gauge(int index) {
        return AppState.getInstance().getGauge(index);
    }

    private static void useUnit(int unit) {
        CarscopeApplication.getInstance().getSharedPreferences("Carscope", 0).edit().putInt("PrefKeyUnitType", unit).commit();
    }

    @Test
    public void unitConversionsTruncateAsTheScreensShowThem() {
        // Conversions truncate rather than round. 37 °C is 98.6 °F, returned as 98, and 100 °F is
        // 37.8 °C, returned as 37. Distance uses a factor of 0.6215 and economy 2.352.
        assertEquals(68, CarscopeTables.celsiusToFahrenheit(20));
        assertEquals(-40, CarscopeTables.celsiusToFahrenheit(-40));
        assertEquals(98, CarscopeTables.celsiusToFahrenheit(37));
        assertEquals(100, CarscopeTables.fahrenheitToCelsius(212));
        assertEquals(37, CarscopeTables.fahrenheitToCelsius(100));
        assertEquals(62.15f, CarscopeTables.kmToMiles(100), 0.001f);
        assertEquals(100f, CarscopeTables.milesToKm(62.15f), 0.01f);
        assertEquals(23.52f, CarscopeTables.kmPerLitreToMpg(10), 0.001f);
        assertEquals(10f, CarscopeTables.mpgToKmPerLitre(23.52f), 0.01f);
    }

    @Test
    public void scaleModeAndUnitSetAGaugesRangeAndLabels() {
        GaugeView water = gauge(2);
        // Rows are indexed unit × 3 + mode, so Fahrenheit sport is row 4, {180, 280}.
        water.onResize();
        // normal, sport, cold in Celsius, then in Fahrenheit: {min, max}
        float[][] ranges = {{0, 140}, {80, 140}, {-20, 120}, {40, 280}, {180, 280}, {0, 260}};
        for (int unit = 0; unit < 2; unit++) {
            useUnit(unit);
            for (int mode = 0; mode < 3; mode++) {
                AppPreferences.getInstance().setScaleMode(mode);
                float[] range = ranges[unit * 3 + mode];
                assertArrayEquals("unit " + unit + " mode " + mode, range, new float[] {water.getMin(), water.getMax()}, 0f);
                // Label 0 is the top of the scale and label 2 the truncated midpoint; Fahrenheit
                // sport gives 280 and 230.
                assertEquals(String.valueOf((int) range[1]), water.getLabels()[0]);
                assertEquals(String.valueOf((int) ((range[0] + range[1]) / 2)), water.getLabels()[2]);
            }
        }
        useUnit(0);
        AppPreferences.getInstance().setScaleMode(0);
        // The speed gauge's maximum also follows the mode: 160 in normal, 240 in sport.
        assertEquals(160f, gauge(0).getMax(), 0f);
        AppPreferences.getInstance().setScaleMode(1);
        assertEquals(240f, gauge(0).getMax(), 0f);
    }

    @Test
    public void eachGaugeIsAvailableByItsOwnSensorBit() {
        CarDataManager data = CarDataManager.getInstance();
        // Each pass sets exactly one of 48 bits, with bits 32–47 in the second mask word (bit 40
        // is 1 << 8 there). Each gauge with an entry in BIT must have a value only on its own bit;
        // entries of -1 are skipped.
        for (int bit = 0; bit < 48; bit++) {
            data.applyStatusMasks(bit < 32 ? new int[] {1 << bit, 0} : new int[] {0, 1 << (bit - 32)});
            for (int i = 0; i < BIT.length; i++) {
                if (BIT[i] >= 0) {
                    assertEquals("gauge " + i + " with bit " + bit, BIT[i] == bit, gauge(i).hasValue());
                }
            }
        }
    }

    @Test
    public void gaugesReadTheirOwnChannelAndThreshold() {
        CarData now = CarDataManager.getInstance().getCurrentSample();
        // Channel values are in thousandths: 1000 reads as 1.0 on gauge 15 and 3000 as 3.0 on
        // gauge 16.
        now.setChannel12(1000);
        now.setChannel18(3000);
        assertEquals(1.0f, gauge(15).sampleValue(now), 0f);
        assertEquals(3.0f, gauge(16).sampleValue(now), 0f);

        // Air intake against its own warning (3.5 by default), not the manifold pressure's (1.2).
        now.setChannel7(2000);
        // 2000 (2.0) is above 1.2 but below 3.5, so no alert shows gauge 8 uses its own threshold;
        // 3500 equals it and already alerts.
        assertFalse(gauge(8).isAlert(now));
        now.setChannel7(3500);
        assertTrue(gauge(8).isAlert(now));
    }

    @Test
    public void beforeAnyDriveEveryGaugeFormatsAndAlertsWithoutFailing() {
        CarData now = CarDataManager.getInstance().getCurrentSample();
        // Every gauge index below the count is resized, formats the default sample to non-null
        // text and evaluates its alert without throwing.
        for (int i = 0; i < AppState.getGaugeCount(); i++) {
            gauge(i).onResize();
            assertNotNull(gauge(i).formatSample(now));
            gauge(i).isAlert(now);
        }
        assertTrue(CarDataManager.getInstance().getEconomyHistory().isEmpty());
    }
}

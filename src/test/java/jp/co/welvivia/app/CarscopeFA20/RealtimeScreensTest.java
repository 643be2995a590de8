package jp.co.welvivia.app.CarscopeFA20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.welvivia.app.CarscopeFA20.common.AdapterRun;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Each live meter screen, opened as the app opens it, draws the adapter's readings. The screens
 * are reached from the main meter screen by swiping left, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RealtimeScreensTest {

    @After
    public void tearDown() {
        // The design flag lives in memory only, as long as the JVM.
        AppPreferences.getInstance().setTemporaryFlag(true);
        AppRun.close();
    }

    /** The adapter reads speed 88 km/h, 3456 rpm, coolant 91 °C and throttle 42 %. */
    private static void drive() {
        AdapterRun.feed(1, 88);
        AdapterRun.feed(2, 3456);
        AdapterRun.feed(3, 91);
        AdapterRun.feed(9, 42);
    }

    @Test
    public void integrationShowsTheReadings() throws Exception {
        CarscopeIntegration screen = MeterRun.open();
        MeterRun.Surface surface = MeterRun.surface(screen);
        drive();
        // The big dial shows the speed, a digital read-out the throttle.
        surface.shows("88");
        MeterRun.Frame frame = surface.shows("42");
        assertTrue(frame.texts.contains("TRIP"));
        frame.save("integration");
    }

    @Test
    public void customShowsTheReadings() throws Exception {
        CarscopeRealtimeActivityBase screen = MeterRun.swipes(MeterRun.open(), 1);
        assertEquals(1, screen.getScreenId());
        MeterRun.Surface surface = MeterRun.surface(screen);
        drive();
        surface.shows("88");
        surface.shows("3456");
        surface.shows("91").save("custom");
    }

    @Test
    public void graphShowsTheReadings() throws Exception {
        CarscopeRealtimeActivityBase screen = MeterRun.swipes(MeterRun.open(), 2);
        assertEquals(3, screen.getScreenId());
        MeterRun.Surface surface = MeterRun.surface(screen);
        drive();
        surface.shows("88");
        surface.shows("3456");
        surface.shows("91").save("graph");
    }

    @Test
    public void multiShowsTheReadings() throws Exception {
        CarscopeRealtimeActivityBase screen = MeterRun.swipes(MeterRun.open(), 3);
        assertEquals(2, screen.getScreenId());
        MeterRun.Surface surface = MeterRun.surface(screen);
        drive();
        surface.shows("3456");
        surface.shows("91").save("multi");
    }

    @Test
    public void ecoShowsTheTrip() throws Exception {
        CarscopeRealtimeActivityBase screen = MeterRun.swipes(MeterRun.open(), 4);
        assertEquals(4, screen.getScreenId());
        MeterRun.Surface surface = MeterRun.surface(screen);
        // At 88 km/h the trip distance passes 0.05 km within three seconds.
        drive();
        MeterRun.Frame frame = surface.shows("0.1");
        assertTrue(frame.texts.toString(), frame.texts.stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d:\\d\\d")));
        frame.save("eco");
    }

    @Test
    public void oldDesignScreensShowTheReadings() throws Exception {
        // The debug setting NEW_DESIGN off: every screen draws through its old renderer.
        CarscopeRealtimeActivityBase screen = MeterRun.open();
        AppPreferences.getInstance().setTemporaryFlag(false);
        screen = MeterRun.swipes(MeterRun.swipes(screen, 1), -1);
        drive();
        String[] names = {"integration", "custom", "graph", "multi", "eco"};
        String[] shown = {"88", "88", "88", "3456", "0.1"};
        for (int i = 0; i < names.length; i++) {
            MeterRun.Frame frame = MeterRun.surface(screen).shows(shown[i]);
            frame.save("old-" + names[i]);
            if (i < 4) {
                screen = MeterRun.swipes(screen, 1);
            }
        }
    }
}

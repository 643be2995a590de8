package jp.co.welvivia.app.CarscopeFA20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceView;

import java.util.List;
import java.util.stream.Collectors;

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
        // The debug flags live in memory only, as long as the JVM.
        AppPreferences.getInstance().setNewDesign(true);
        AppPreferences.getInstance().setShowFps(false);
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

    /**
     * Menu > Debug on the screen, a tap on the row at this index (its title checked), then back.
     * The screen is paused meanwhile, as the system does.
     */
    private static void debugRow(CarscopeRealtimeActivityBase screen, int index, int title) {
        screen.onPause();
        AppRun.debugRow(screen, index, title);
        screen.onResume();
    }

    @Test
    public void oldDesignScreensShowTheReadings() throws Exception {
        // Debug > NEW_DESIGN (on by default) is tapped off: each screen opened after that draws
        // through its old renderer.
        CarscopeRealtimeActivityBase screen = MeterRun.open();
        debugRow(screen, 4, R.string.NEW_DESIGN);
        screen = MeterRun.swipes(MeterRun.swipes(screen, 1), -1);
        drive();
        String[] names = {"integration", "custom", "graph", "multi", "eco"};
        Class<?>[] renderers = {PrimarySurfaceRenderer.class, SolidBackgroundPanel.class,
                BasicGraphSurfaceCallback.class, MultiRenderer.class, BasicSurfaceCallback.class};
        String[][] shown = {{"88", "3456", "91", "42"}, {"88", "3456", "91"}, {"88", "3456", "91"},
                {"3456", "91"}, {"0.1"}};
        for (int i = 0; i < names.length; i++) {
            SurfaceView view = (SurfaceView) screen.findViewById(R.id.SurfaceView);
            assertEquals(List.of(renderers[i]), shadowOf(view).getFakeSurfaceHolder().getCallbacks()
                    .stream().map(Object::getClass).collect(Collectors.toList()));
            MeterRun.Surface surface = MeterRun.surface(screen);
            for (String text : shown[i]) {
                surface.shows(text);
            }
            surface.last.save("old-" + names[i]);
            if (i < 4) {
                screen = MeterRun.swipes(screen, 1);
            }
        }
    }

    @Test
    public void multiGoesOnWhenTheNewDesignIsBackOn() throws Exception {
        CarscopeIntegration start = MeterRun.open();
        debugRow(start, 4, R.string.NEW_DESIGN);
        CarscopeRealtimeActivityBase multi = MeterRun.swipes(start, 3);
        MeterRun.Surface surface = MeterRun.surface(multi);
        drive();
        surface.shows("3456");
        // Turned on again over the old-design multi screen, which keeps its renderer.
        debugRow(multi, 4, R.string.NEW_DESIGN);
        AdapterRun.feed(2, 2222);
        surface.shows("2222").save("multi-design-on");
    }

    @Test
    public void debugShowsTheFrameRate() throws Exception {
        CarscopeIntegration screen = MeterRun.open();
        debugRow(screen, 5, R.string.SHOW_FPS);
        MeterRun.Surface surface = MeterRun.surface(screen);
        // The read-out, bottom right, counts the frames of the last whole second.
        AppRun.waitFor(() -> surface.last != null && surface.last.texts.stream().anyMatch(t -> t.matches("[1-9]\\d*fps")), 5000);
        surface.last.save("fps");
    }
}

package jp.co.welvivia.app.CarscopeFA20;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.welvivia.app.CarscopeFA20.chart.CarscopeCarChart;

/**
 * Starts the app as a new user does: from the launcher through the splash, the licence (agreed),
 * the notices and the permissions, to the first screen, which it names and saves as a PNG.
 * Run it alone with: mvn -q test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void startsOnTheCarChart() throws Exception {
        Activity first = AppRun.start(AppRun.launcherIntent());
        File png = AppRun.savePng(first, "first-screen.png");
        System.out.println("First screen: " + first.getClass().getName() + " (picture: " + png.getAbsolutePath() + ")");
        assertEquals(CarscopeCarChart.class, first.getClass());
    }
}

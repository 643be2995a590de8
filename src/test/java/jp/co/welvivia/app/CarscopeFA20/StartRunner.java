package jp.co.welvivia.app.CarscopeFA20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.welvivia.app.CarscopeFA20.chart.CarscopeCarChart;

/**
 * Starts the app as a new user does: from the launcher through the splash, the licence (agreed),
 * the notices and the permissions, to the first screen, which it names and saves as a PNG.
 * Run it alone with: mvn -q test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app's screens ask for landscape; the host's display is a car unit's 800x480.
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartRunner {

    @Test
    public void startsOnTheCarChart() throws Exception {
        Activity first = AppRun.start(AppRun.launcherIntent());
        File png = savePng(first, "first-screen.png");
        System.out.println("First screen: " + first.getClass().getName() + " (picture: " + png.getAbsolutePath() + ")");
        assertEquals(CarscopeCarChart.class, first.getClass());
        assertTrue("the connection thread was not started", StartSteps.connectionThreadStarted());
        AppRun.close();
    }

    /**
     * The window as AppRun.savePng draws it, over what the chart draws on its SurfaceView: the
     * host gives that view a surface whose canvas is a bitmap (Robolectric gives none).
     */
    private static File savePng(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        SurfaceView view = (SurfaceView) screen.findViewById(R.id.SurfaceViewChart);
        Bitmap surface = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("lockCanvas") ? new Canvas(surface) : method.getName().equals("isCreating") ? false : null);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Canvas canvas = new Canvas(picture);
        canvas.drawBitmap(surface, at[0], at[1], null);
        // The surface shows through a hole in the window: the backgrounds behind the view are not drawn.
        List<Drawable> backgrounds = new ArrayList<Drawable>();
        for (View v = (View) view.getParent(); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            backgrounds.add(v.getBackground());
            v.setBackground(null);
        }
        root.draw(canvas);
        int i = 0;
        for (View v = (View) view.getParent(); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            v.setBackground(backgrounds.get(i++));
        }
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

package jp.co.welvivia.app.CarscopeFA20.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.R;

/** Test support for the chart's jobs: the host's part around the chart screen. */
final class ChartRun {

    private ChartRun() {
    }

    /** The first screen of a normal start, in front with the window focus. */
    static CarscopeCarChart start() {
        CarscopeCarChart chart = (CarscopeCarChart) AppRun.start(AppRun.launcherIntent());
        controller(chart).windowFocusChanged(true);
        drain(chart);
        return chart;
    }

    /** What was opened so far is behind: the screens opened next come after it. */
    static void drain(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) {
        }
    }

    private static ActivityController<?> controller(Activity activity) {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /** Another screen has come over the activity. */
    static void away(Activity activity) {
        controller(activity).pause().stop();
    }

    /** The screen over the activity has closed: it comes to the front again. */
    static void back(Activity activity) {
        // restart() starts it too.
        controller(activity).restart().resume().windowFocusChanged(true);
        AppRun.waitFor(() -> true, 0);
    }

    /** The next screen the activity started, opened as the system would; checks its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return AppRun.open(type, intent).get();
    }

    /** A finger taps the screen at the middle of the view. */
    static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.waitFor(() -> true, 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A time whole months before now (a few days more). */
    static long monthsAgo(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -months);
        c.add(Calendar.DAY_OF_MONTH, -3);
        return c.getTimeInMillis();
    }

    /** What the chart's surface shows, drawn by the chart's own renderer on a bitmap. */
    static Bitmap surface(CarscopeCarChart chart) {
        SurfaceView view = (SurfaceView) chart.findViewById(R.id.SurfaceViewChart);
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // A new surface is black.
        bitmap.eraseColor(Color.BLACK);
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(bitmap);
            }
        };
        new ChartSurfaceCallback(chart, view).surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
        return bitmap;
    }

    /** Saves the chart as a user sees it: its surface under its window. */
    static File png(CarscopeCarChart chart, String name) throws Exception {
        View root = chart.getWindow().getDecorView();
        View layoutRoot = chart.findViewById(R.id.LayoutRoot);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] at = new int[2];
        chart.findViewById(R.id.SurfaceViewChart).getLocationInWindow(at);
        canvas.drawBitmap(surface(chart), at[0], at[1], null);
        // The surface shows through the window; the backgrounds behind it are left out.
        Drawable rootBackground = root.getBackground();
        Drawable layoutBackground = layoutRoot.getBackground();
        root.setBackground(null);
        layoutRoot.setBackground(null);
        root.draw(canvas);
        root.setBackground(rootBackground);
        layoutRoot.setBackground(layoutBackground);
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

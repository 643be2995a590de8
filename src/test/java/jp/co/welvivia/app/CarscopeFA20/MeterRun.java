package jp.co.welvivia.app.CarscopeFA20;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.welvivia.app.CarscopeFA20.common.AdapterRun;

/**
 * Test support for the live meter screens: the way from the launcher to the main meter screen, the
 * system's part when a screen starts the next one, a user's touches, and a surface whose frames
 * are drawn on a bitmap (the host's SurfaceView gives no canvas under Robolectric).
 */
final class MeterRun {

    private static ActivityController<? extends Activity> current;

    private MeterRun() {
    }

    /** Starts the app, links the adapter, and opens the meter screen from the chart's home button. */
    static CarscopeIntegration open() {
        current = null;
        Activity chart = AppRun.start(AppRun.launcherIntent());
        AdapterRun.connect();
        chart.onWindowFocusChanged(true);
        return (CarscopeIntegration) follow(chart, () -> AppRun.tap(chart.findViewById(R.id.ButtonOK)));
    }

    /** Does what the user does on from, then opens the screen the app started there. */
    static Activity follow(Activity from, Runnable action) {
        while (shadowOf(from).getNextStartedActivity() != null) {
        }
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from, next);
        ActivityController<? extends Activity> before = current;
        current = AppRun.open(AppRun.classOf(next), next);
        if (before != null && before.get() == from && from.isFinishing()) {
            before.pause().stop().destroy();
        }
        return current.get();
    }

    /** A finger moved quickly across the screen by dx pixels. */
    static void swipe(Activity screen, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = screen.getWindow().getDecorView().getWidth() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        for (int i = 1; i <= 4; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4f, 200, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One tap; the double-tap time then runs out. */
    static void tap(Activity screen, float x, float y) {
        touch(screen, x, y, 0);
    }

    /** Two taps in quick succession. */
    static void doubleTap(Activity screen, float x, float y) {
        touch(screen, x, y, 0, 120);
    }

    private static void touch(Activity screen, float x, float y, int... downs) {
        long t = SystemClock.uptimeMillis();
        for (int down : downs) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t + down, t + down, MotionEvent.ACTION_DOWN, x, y, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(t + down, t + down + 20, MotionEvent.ACTION_UP, x, y, 0));
        }
        SystemClock.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes left n times (right for a negative n) and returns the screen reached. */
    static CarscopeRealtimeActivityBase swipes(CarscopeRealtimeActivityBase screen, int n) {
        for (int i = 0; i < Math.abs(n); i++) {
            CarscopeRealtimeActivityBase from = screen;
            screen = (CarscopeRealtimeActivityBase) follow(from, () -> swipe(from, n > 0 ? -300 : 300));
        }
        return screen;
    }

    /** Taps the overlay button with this label (the overlay is opened by a tap first). */
    static void button(CarscopeRealtimeActivityBase screen, int label) {
        if (!screen.overlayVisible) {
            // Top right: no gauge, arrow or badge answers a tap there.
            tap(screen, screen.screenWidth * 0.99f, screen.screenHeight * 0.01f);
        }
        AppRun.tap(screen.buttonContainer.findViewWithTag(screen.getString(label)));
    }

    /** The dialog in front. */
    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The screen's surface: the host creates it and gives it the screen's size. */
    static Surface surface(CarscopeRealtimeActivityBase screen) {
        SurfaceView view = (SurfaceView) screen.findViewById(R.id.SurfaceView);
        Surface surface = new Surface(screen.screenWidth, screen.screenHeight);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.holder);
            callback.surfaceChanged(surface.holder, PixelFormat.RGBA_8888, surface.width, surface.height);
        }
        return surface;
    }

    /** Frames the app's own refresh posts land on a bitmap; the texts of the last frame are kept. */
    static final class Surface {
        final int width;
        final int height;
        final SurfaceHolder holder;
        volatile Frame last;

        Surface(int width, int height) {
            this.width = width;
            this.height = height;
            this.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                    new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                        case "lockCanvas":
                            return new Frame(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
                        case "unlockCanvasAndPost":
                            last = (Frame) args[0];
                            return null;
                        case "isCreating":
                            return false;
                        default:
                            return null;
                        }
                    });
        }

        /** Waits until a frame posted by the app shows this text, and returns that frame. */
        Frame shows(String text) {
            try {
                AppRun.waitFor(() -> last != null && last.texts.contains(text), 5000);
            } catch (AssertionError e) {
                throw new AssertionError("no " + text + " in " + (last == null ? null : last.texts), e);
            }
            return last;
        }

        /** Lets the app post at least one more frame and returns it. */
        Frame next() {
            last = null;
            AppRun.waitFor(() -> last != null, 5000);
            return last;
        }
    }

    /** A canvas on a bitmap that keeps the texts drawn on it. */
    static final class Frame extends Canvas {
        final Bitmap bitmap;
        final List<String> texts = new ArrayList<>();

        Frame(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text.trim());
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            texts.add(text.substring(start, end).trim());
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            texts.add(new String(text, index, count).trim());
            super.drawText(text, index, count, x, y, paint);
        }

        void save(String name) throws Exception {
            try (FileOutputStream out = new FileOutputStream("target/realtime-" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}

/*
 * Draws the startup logo onto a SurfaceView for CarscopeStartCheck. It registers itself as the
 * surface's callback to learn the holder, then starts a LogoAnimationThread that calls drawLogo
 * frame by frame. The volatile running flag is shared with that thread. stopAnimation clears the
 * flag, waits for the thread to finish, then draws the final logo from the calling thread.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class LogoAnimator implements SurfaceHolder.Callback {
    private LogoAnimationThread animThread = null;
    /**
     * Set by startAnimation and cleared by stopAnimation or by the animation thread itself, and
     * read by the thread's loop. Being volatile, a write from either side is seen by the other.
     */
    volatile boolean running = false;
    /**
     * Stays null until the surface is created or changed, and drawLogo returns false while it is
     * null.
     */
    private SurfaceHolder holder = null;
    final CarscopeStartCheck startCheck;

    public LogoAnimator(CarscopeStartCheck carscopeStartCheck, SurfaceView surfaceView) {
        this.startCheck = carscopeStartCheck;
        surfaceView.getHolder().addCallback(this);
    }

    public final void startAnimation() {
        // Acts only while the start check's shortSplash flag is false.
        // CarscopeStartCheck.enableShortSplash is called before the thread starts.
        if (!this.startCheck.shortSplash) {
            CarscopeStartCheck.enableShortSplash(this.startCheck);
            this.running = true;
            this.animThread = new LogoAnimationThread(this, (byte) 0);
            this.animThread.start();
        }
    }

    /**
     * Returns true when the frame counts as shown. Returns false only when no surface exists yet,
     * so the thread retries the same frame. With launchType 1, nothing is drawn but the frame still
     * counts.
     */
    final boolean drawLogo(int imageId) {
        boolean z = false;
        if (this.holder != null) {
            if (AppPreferences.getInstance().getLaunchType() == 1) {
                z = true;
            } else {
                Canvas canvas = null;
                try {
                    canvas = this.holder.lockCanvas();
                    if (canvas != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inScaled false, the image is decoded at its own pixel size, without
                        // density scaling.
                        options.inScaled = false;
                        Bitmap decodeResource = BitmapFactory.decodeResource(this.startCheck.getResources(), imageId, options);
                        Paint paint = new Paint();
                        paint.setFilterBitmap(true);
                        // The whole bitmap is stretched to fill the whole canvas, and bitmap
                        // filtering smooths the scaling.
                        canvas.drawBitmap(decodeResource, new Rect(0, 0, decodeResource.getWidth(), decodeResource.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
                        // Each frame decodes a fresh bitmap, so it is recycled right after drawing
                        // to release its pixels.
                        decodeResource.recycle();
                    }
                } finally {
                    // Only a canvas that was actually locked is posted. A null lockCanvas result
                    // still counts the frame as shown below.
                    if (canvas != null) {
                        this.holder.unlockCanvasAndPost(canvas);
                    }
                }
                z = true;
            }
        }
        return z;
    }

    public final void surfaceChanged(SurfaceHolder holder2, int i, int i2, int i3) {
        this.holder = holder2;
    }

    public final void surfaceCreated(SurfaceHolder holder2) {
        this.holder = holder2;
    }

    public final void surfaceDestroyed(SurfaceHolder holder2) {
    }

    public final void stopAnimation() {
        this.running = false;
        if (this.animThread != null) {
            try {
                // Waiting for the thread to leave its loop keeps it from drawing over the final
                // frame drawn below.
                this.animThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.animThread = null;
        // The final image matches the animation's hold frames. The result of drawLogo is ignored,
        // so nothing is drawn if no surface exists yet.
        if (AppPreferences.getInstance().isProtocolAvailable()) {
            drawLogo(R.drawable.carscope_logo_00020);
        } else {
            drawLogo(R.drawable.carscope_logo_fa20);
        }
    }
}

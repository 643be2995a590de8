/*
 * Base for surface renderers of a realtime activity. Subclasses implement drawFrame. renderFrame
 * locks the surface, lets drawFrame and then the activity's drawOverlay paint, and posts the
 * canvas. The holder is tracked through the surface callbacks.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public abstract class SurfaceRenderer implements SurfaceHolder.Callback {
    final CarscopeRealtimeActivityBase activity;
    protected SurfaceHolder holder = null;
    protected int surfaceHeight = 0;
    protected int surfaceWidth = 0;

    /**
     * Empty touch hooks for subclasses to override.
     */
    protected void onTouchDown(float f, float f2) {
    }

    protected void onTouchUp(float f, float f2) {
    }

    abstract void drawFrame(Canvas canvas);

    public final void renderFrame() {
        Canvas canvas = null;
        try {
            if (this.holder != null) {
                canvas = this.holder.lockCanvas();
            }
            // Drawing runs even without a surface; the canvas is then null.
            drawFrame(canvas);
            // The overlay is painted after drawFrame, so it appears on top, and it gets the same
            // possibly null canvas.
            this.activity.drawOverlay(canvas);
        } finally {
            if (canvas != null) {
                this.holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        this.holder = surfaceHolder;
        // A surface taller than it is wide clears the holder, so no canvas is locked until a
        // landscape or square size arrives. The stored size keeps its last landscape value
        // meanwhile.
        if (i2 < i3) {
            this.holder = null;
            return;
        }
        this.surfaceWidth = i2;
        this.surfaceHeight = i3;
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.holder = surfaceHolder;
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.holder = null;
    }

    public SurfaceRenderer(CarscopeRealtimeActivityBase realtimeActivity) {
        this.activity = realtimeActivity;
    }
}

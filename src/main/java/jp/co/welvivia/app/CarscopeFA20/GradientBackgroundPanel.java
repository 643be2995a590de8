/*
 * Draws the gauge screen on a surface over a two-layer gradient background, and lets a tap on a
 * gauge switch between an overview of all four gauges and a close-up of one pair. All layout state
 * lives on the owning CarscopeCustom. A tap changes owner.layoutMode and sets redrawRequested, and
 * the next drawFrame sees that lastLayoutMode differs and rebuilds gaugeRects and the gauge
 * bounds. surfaceChanged picks the palette, drops the cached background, and forces a relayout and
 * a frame. The background is painted once into a bitmap and reused until the surface changes or is
 * destroyed.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.View;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class GradientBackgroundPanel extends SurfaceRenderer {
    final CarscopeCustom owner;
    /**
     * The colour and stop arrays are set in surfaceChanged and read only when drawFrame rebuilds
     * the cached bitmap, so they must be set before that first rebuild.
     */
    private int[] gradientColors;
    private int[] bandColors;
    private float[] gradientStops;
    private float[] bandStops;
    /**
     * Background rendered at the current surface size; null means the next drawFrame rebuilds it.
     */
    private Bitmap cachedBitmap = null;

    /**
     * Computes the four gauge rectangles for owner.layoutMode and pushes them into the gauges.
     * Without forceLayout it returns at once while the mode matches lastLayoutMode, so the call
     * made on every frame does no work until a tap changes the mode.
     */
    private void layoutRects(boolean forceLayout) {
        if (!forceLayout && owner.lastLayoutMode == owner.layoutMode) {
            return;
        }
        try {
            PointF[] gaugeCenters = new PointF[4];
            float radius;

            if (owner.layoutMode == 0) {
                // Largest radius that fits four gauges in a zigzag across the surface
                float denominator = (float) (this.surfaceHeight * 9 + this.surfaceWidth);
                // Solves (w - 2r)²/9 + (h - 2r)² = 4r², so adjacent centres are exactly 2r apart.
                // For 800x480 this gives d = 5120 and r ≈ 136.2, and neighbouring centres lie
                // 175.8 across and 207.5 down, about 272 apart.
                radius = (float) ((denominator - Math.sqrt(Math.pow((double) denominator, 2.0) - (9.0 * Math.pow((double) this.surfaceHeight, 2.0)) - Math.pow((double) this.surfaceWidth, 2.0))) / 2.0);
                // These offsets put gauges 1 and 3 at y = h - r and the last gauge at x = w - r,
                // so the zigzag touches all four edges of the surface.
                float offsetY = (this.surfaceHeight / (2.0f * radius)) - 1.0f;
                float offsetX = (this.surfaceWidth / (6.0f * radius)) - 0.33333334f;

                gaugeCenters[0] = new PointF(radius, radius);
                gaugeCenters[1] = new PointF(gaugeCenters[0].x + (2.0f * radius * offsetX), gaugeCenters[0].y + (2.0f * radius * offsetY));
                gaugeCenters[2] = new PointF(gaugeCenters[1].x + (2.0f * radius * offsetX), gaugeCenters[1].y - (2.0f * radius * offsetY));
                gaugeCenters[3] = new PointF(gaugeCenters[2].x + (2.0f * radius * offsetX), gaugeCenters[2].y + (2.0f * radius * offsetY));
            } else {
                // Close-up modes space gauge slots w/4 apart, with radius = min(w/4, h/2); on
                // 800x480 that radius is 200.
                float halfWidth = this.surfaceWidth / 4.0f;
                float halfHeight = this.surfaceHeight / 2.0f;
                radius = Math.min(halfWidth, halfHeight);

                if (owner.layoutMode == 1) {
                    // Mode 1 puts gauges 0 and 1 on screen and places 2 and 3 beyond the right
                    // edge.
                    gaugeCenters[0] = new PointF(halfWidth, halfHeight);
                    gaugeCenters[1] = new PointF(3.0f * halfWidth, halfHeight);
                    gaugeCenters[2] = new PointF(5.0f * halfWidth, halfHeight);
                    gaugeCenters[3] = new PointF(7.0f * halfWidth, halfHeight);
                } else {
                    // Any other mode puts gauges 2 and 3 on screen and shifts 0 and 1 off to the
                    // left with negative x.
                    gaugeCenters[0] = new PointF(-3.0f * halfWidth, halfHeight);
                    gaugeCenters[1] = new PointF(-1.0f * halfWidth, halfHeight);
                    gaugeCenters[2] = new PointF(halfWidth, halfHeight);
                    gaugeCenters[3] = new PointF(3.0f * halfWidth, halfHeight);
                }
            }

            // Rectangles are 15% larger than the fitted circle, so in mode 0 neighbours overlap.
            // On 800x480 in mode 1, gauge 0 spans x from -30 to 430 and y from 10 to 470.
            float gaugeRadius = radius * 1.15f;

            owner.gaugeRects[0] = new Rect((int) (gaugeCenters[0].x - gaugeRadius), (int) (gaugeCenters[0].y - gaugeRadius), (int) (gaugeCenters[0].x + gaugeRadius), (int) (gaugeCenters[0].y + gaugeRadius));
            owner.gaugeRects[1] = new Rect((int) (gaugeCenters[1].x - gaugeRadius), (int) (gaugeCenters[1].y - gaugeRadius), (int) (gaugeCenters[1].x + gaugeRadius), (int) (gaugeCenters[1].y + gaugeRadius));
            owner.gaugeRects[2] = new Rect((int) (gaugeCenters[2].x - gaugeRadius), (int) (gaugeCenters[2].y - gaugeRadius), (int) (gaugeCenters[2].x + gaugeRadius), (int) (gaugeCenters[2].y + gaugeRadius));
            owner.gaugeRects[3] = new Rect((int) (gaugeCenters[3].x - gaugeRadius), (int) (gaugeCenters[3].y - gaugeRadius), (int) (gaugeCenters[3].x + gaugeRadius), (int) (gaugeCenters[3].y + gaugeRadius));

            for (int i = 0; i < owner.gaugeRects.length; i++) {
                if (owner.gauges[i] != null) {
                    owner.gauges[i].setBounds(owner.gaugeRects[i]);
                }
            }

            // Recorded only after every rectangle is set, so an exception (swallowed below) leaves
            // the old value and the next frame tries again.
            owner.lastLayoutMode = owner.layoutMode;
        } catch (Exception e) {
        }
    }

    /**
     * Ignored while the overlay is visible. The first gauge whose round face contains the touch
     * decides the new mode: from mode 0, gauges 0 or 1 select mode 1 and gauges 2 or 3 select mode
     * 2; from a close-up, any hit returns to mode 0.
     */
    @Override
    protected final void onTouchDown(float x, float y) {
        int i = 0;
        if (owner.overlayLayout.getVisibility() != View.VISIBLE) {
            try {
                boolean layoutChanged = false;
                for (i = 0; i < owner.gaugeRects.length; i++) {
                    if (!owner.gaugeRects[i].contains((int)x, (int)y)) continue;
                    // Only touches inside the round gauge face count
                    double dist = Math.hypot(owner.gaugeRects[i].centerX() - x, owner.gaugeRects[i].centerY() - y);
                    // width()/2 is the enlarged radius after integer division, so touches in the
                    // square corners of the rectangle miss.
                    if (dist <= owner.gaugeRects[i].width() / 2) {
                        if (owner.layoutMode == 0) {
                            if (i == 0 || i == 1) {
                                owner.layoutMode = 1;
                            } else {
                                owner.layoutMode = 2;
                            }
                        } else {
                            owner.layoutMode = 0;
                        }
                        layoutChanged = true;
                        break;
                    }
                }
                if (layoutChanged) {
                    // Only the flag is raised here. The rectangles are rebuilt by
                    // layoutRects(false) in the next drawFrame, because lastLayoutMode now differs
                    // from layoutMode.
                    owner.redrawRequested = true;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final void drawFrame(Canvas canvas) {
        // Runs before drawing so that a mode change from a tap takes effect in this same frame.
        layoutRects(false);
        if (canvas != null) {
            Paint bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setDither(true);

            // The background is rendered once at the current surface size and reused on every
            // later frame until the bitmap is released in surfaceChanged or surfaceDestroyed.
            if (cachedBitmap == null) {
                cachedBitmap = Bitmap.createBitmap(this.surfaceWidth, this.surfaceHeight, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(cachedBitmap);
                Paint solidPaint = new Paint();
                solidPaint.setAntiAlias(true);
                solidPaint.setDither(true);
                solidPaint.setColor(Color.BLACK);
                solidPaint.setStyle(Paint.Style.FILL);
                // First layer: a vertical gradient from the top colour to the bottom colour over
                // the full height.
                solidPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) this.surfaceHeight, gradientColors, gradientStops, Shader.TileMode.CLAMP));
                bitmapCanvas.drawRect(new Rect(0, 0, this.surfaceWidth, this.surfaceHeight), solidPaint);
                solidPaint.setShader(null);
                // Second layer: a translucent band that peaks at alpha 127 at half height and
                // fades to transparent at 35% and 65%. CLAMP keeps it transparent above and below
                // those stops.
                solidPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) this.surfaceHeight, bandColors, bandStops, Shader.TileMode.CLAMP));
                bitmapCanvas.drawRect(new Rect(0, 0, this.surfaceWidth, this.surfaceHeight), solidPaint);
                solidPaint.setShader(null);
            }

            canvas.drawBitmap(cachedBitmap, 0.0f, 0.0f, bgPaint);
            // Drawn from last to first, so gauge 0 ends up on top where the enlarged rectangles
            // overlap.
            for (int i = owner.gauges.length - 1; i >= 0; i--) {
                if (owner.gauges[i] != null) {
                    // The peak flag is copied to every gauge on each frame, so a change to
                    // owner.peakEnabled shows on the next frame.
                    if (owner.peakEnabled) {
                        owner.gauges[i].setPeakShown(true);
                    } else {
                        owner.gauges[i].setPeakShown(false);
                    }
                    owner.gauges[i].drawGauge(canvas);
                }
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The base handler runs before the layout below reads surfaceWidth and surfaceHeight.
        super.surfaceChanged(holder, format, width, height);
        // The size or colours may have changed, so the cached background is rebuilt.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        try {
            // Blue palette when the protocol is available, grey-brown otherwise; both use the same
            // band stops.
            if (AppPreferences.getInstance().isProtocolAvailable()) {
                gradientColors = new int[]{Color.rgb(12, 14, 119), Color.rgb(2, 3, 51)};
                gradientStops = new float[]{0.0f, 1.0f};
                bandColors = new int[]{Color.argb(0, 6, 106, 163), Color.argb(127, 6, 106, 163), Color.argb(0, 6, 106, 163)};
                bandStops = new float[]{0.35f, 0.5f, 0.65f};
            } else {
                gradientColors = new int[]{Color.rgb(82, 72, 86), Color.rgb(10, 6, 5)};
                gradientStops = new float[]{0.0f, 1.0f};
                bandColors = new int[]{Color.argb(0, 155, 155, 144), Color.argb(127, 155, 155, 144), Color.argb(0, 155, 155, 144)};
                bandStops = new float[]{0.35f, 0.5f, 0.65f};
            }
            // Forced because the size may have changed even though the mode has not. renderFrame
            // then draws with the new palette, and any exception here is swallowed.
            layoutRects(true);
            owner.refreshLayout();
            renderFrame();
        } catch (Exception e) {
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Recycling releases the bitmap's pixel memory, and clearing the field makes the next
        // drawFrame after re-creation rebuild it.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    private GradientBackgroundPanel(CarscopeCustom carscopeCustom) {
        super(carscopeCustom);
        this.owner = carscopeCustom;
    }

    /**
     * Package-visible constructor that delegates to the private one, which binds owner.
     */
    GradientBackgroundPanel(CarscopeCustom carscopeCustom, byte b) {
        this(carscopeCustom);
    }
}

/*
 * Draws the gauge screen on a surface over a flat dark grey fill, and lets a tap switch between
 * the four-gauge overview and a close-up of one pair. Layout state lives on the owning
 * CarscopeCustom. A tap changes owner.layoutMode, and the next drawFrame sees that lastLayoutMode
 * differs and rebuilds gaugeRects and the gauge bounds. surfaceChanged forces the layout for the
 * new size and draws a frame; nothing is cached between frames.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.SurfaceHolder;

final class SolidBackgroundPanel extends SurfaceRenderer {
    final CarscopeCustom owner;

    /**
     * Returns early unless forced or the mode has changed. Otherwise it fits four centres for
     * owner.layoutMode and sizes each rectangle at 1.15 times the fitted radius.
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
                // This is the smaller root of r² - (w + 9h)r + (w² + 9h²)/4 = 0, where adjacent
                // zigzag centres are exactly 2r apart. On 480x320 it gives d = 3360 and r ≈ 88.0,
                // with neighbours about 176 apart.
                radius = (float) ((denominator - Math.sqrt(Math.pow((double) denominator, 2.0) - (9.0 * Math.pow((double) this.surfaceHeight, 2.0)) - Math.pow((double) this.surfaceWidth, 2.0))) / 2.0);
                float offsetY = (this.surfaceHeight / (2.0f * radius)) - 1.0f;
                float offsetX = (this.surfaceWidth / (6.0f * radius)) - 0.33333334f;

                gaugeCenters[0] = new PointF(radius, radius);
                gaugeCenters[1] = new PointF(gaugeCenters[0].x + (2.0f * radius * offsetX), gaugeCenters[0].y + (2.0f * radius * offsetY));
                gaugeCenters[2] = new PointF(gaugeCenters[1].x + (2.0f * radius * offsetX), gaugeCenters[1].y - (2.0f * radius * offsetY));
                gaugeCenters[3] = new PointF(gaugeCenters[2].x + (2.0f * radius * offsetX), gaugeCenters[2].y + (2.0f * radius * offsetY));
            } else {
                // Close-up slots are w/4 apart with radius min(w/4, h/2). On 480x320 that radius
                // is 120, so each gauge rectangle is 276 pixels square.
                float halfWidth = this.surfaceWidth / 4.0f;
                float halfHeight = this.surfaceHeight / 2.0f;
                radius = Math.min(halfWidth, halfHeight);

                if (owner.layoutMode == 1) {
                    gaugeCenters[0] = new PointF(halfWidth, halfHeight);
                    gaugeCenters[1] = new PointF(3.0f * halfWidth, halfHeight);
                    gaugeCenters[2] = new PointF(5.0f * halfWidth, halfHeight);
                    gaugeCenters[3] = new PointF(7.0f * halfWidth, halfHeight);
                } else {
                    // Gauges 0 and 1 sit off the left edge, so gauges 2 and 3 fill the surface.
                    gaugeCenters[0] = new PointF(-3.0f * halfWidth, halfHeight);
                    gaugeCenters[1] = new PointF(-1.0f * halfWidth, halfHeight);
                    gaugeCenters[2] = new PointF(halfWidth, halfHeight);
                    gaugeCenters[3] = new PointF(3.0f * halfWidth, halfHeight);
                }
            }

            float gaugeRadius = radius * 1.15f;

            owner.gaugeRects[0] = new Rect((int) (gaugeCenters[0].x - gaugeRadius), (int) (gaugeCenters[0].y - gaugeRadius), (int) (gaugeCenters[0].x + gaugeRadius), (int) (gaugeCenters[0].y + gaugeRadius));
            owner.gaugeRects[1] = new Rect((int) (gaugeCenters[1].x - gaugeRadius), (int) (gaugeCenters[1].y - gaugeRadius), (int) (gaugeCenters[1].x + gaugeRadius), (int) (gaugeCenters[1].y + gaugeRadius));
            owner.gaugeRects[2] = new Rect((int) (gaugeCenters[2].x - gaugeRadius), (int) (gaugeCenters[2].y - gaugeRadius), (int) (gaugeCenters[2].x + gaugeRadius), (int) (gaugeCenters[2].y + gaugeRadius));
            owner.gaugeRects[3] = new Rect((int) (gaugeCenters[3].x - gaugeRadius), (int) (gaugeCenters[3].y - gaugeRadius), (int) (gaugeCenters[3].x + gaugeRadius), (int) (gaugeCenters[3].y + gaugeRadius));

            // gauges must have at least as many entries as gaugeRects. A null gauge is skipped, as
            // drawFrame skips it.
            for (int i = 0; i < owner.gaugeRects.length; i++) {
                if (owner.gauges[i] != null) {
                    owner.gauges[i].setBounds(owner.gaugeRects[i]);
                }
            }

            // Set last, so a layout that throws is retried on the next frame.
            owner.lastLayoutMode = owner.layoutMode;
        } catch (Exception e) {
        }
    }

    /**
     * Any point inside a gauge's bounding rectangle counts, corners included, and the lowest-index
     * match wins where rectangles overlap in mode 0. From mode 0, gauges 0 or 1 select mode 1 and
     * gauges 2 or 3 select mode 2; from any other mode, a hit returns to mode 0. The next
     * drawFrame applies the change.
     */
    @Override
    protected final void onTouchDown(float x, float y) {
        int i = 0;
        try {
            while (i < owner.gaugeRects.length) {
                if (owner.gaugeRects[i].contains((int) x, (int) y)) {
                    break;
                }
                i++;
            }
            // Touches outside every gauge leave the layout unchanged
            if (i >= owner.gaugeRects.length) {
                return;
            }
            if (owner.layoutMode == 0) {
                if (i == 0 || i == 1) {
                    owner.layoutMode = 1;
                } else {
                    owner.layoutMode = 2;
                }
            } else {
                owner.layoutMode = 0;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void drawFrame(Canvas canvas) {
        layoutRects(false);
        if (canvas != null) {
            // The background is filled on every frame, because nothing is cached.
            canvas.drawColor(Color.rgb(25, 25, 25));
            // Reverse order leaves gauge 0 drawn on top of its overlapping neighbours.
            for (int i = owner.gauges.length - 1; i >= 0; i--) {
                if (owner.gauges[i] != null) {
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
        super.surfaceChanged(holder, format, width, height);
        try {
            // Forced because the size may have changed even if the mode did not. Exceptions from
            // the layout or from drawing are swallowed.
            layoutRects(true);
            owner.refreshLayout();
            renderFrame();
        } catch (Exception e) {
        }
    }

    private SolidBackgroundPanel(CarscopeCustom carscopeCustom) {
        super(carscopeCustom);
        this.owner = carscopeCustom;
    }

    SolidBackgroundPanel(CarscopeCustom carscopeCustom, byte b) {
        this(carscopeCustom);
    }
}

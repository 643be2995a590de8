/*
 * Abstract base for one sensor gauge, which draws a value onto Android canvases in several
 * presentations: a dial with a cached scale and a live needle or marker (drawGauge), a label and a
 * bar (drawLabel, drawBackground, drawBar), a scrolling graph and trend (drawGraph, drawTrend),
 * and a history plot on an overlay surface (drawHistory). Subclasses supply the value through
 * sampleValue, plus the range, text, scale steps and alert test that every presentation reads. The
 * draw methods share state: smoothedValue eases the marker toward the value, lastFlashTime drives
 * the alert blink, and peakShown decides whether the peak sample replaces the current one. init
 * must run before drawHistory, setBounds before drawGauge and setColors before drawBackground or
 * drawLabel. release drops the cached scale so the next drawGauge builds it again.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarState;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.common.GaugeBitmaps;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Holds state for one instance: the smoothing position, the cached scale bitmap and the blink
 * timer are fields. Two presentations drawn from the same instance therefore move the same marker
 * position.
 */
public abstract class GaugeView {
    /**
     * Used only when the meter style is 0. It picks both the cached scale and the live marker in
     * drawGauge: 1 is an arc with a needle, 2 is a twin arc with a short mark, 3 is ring segments
     * and 4 is a bar with a vertical line. Any other value draws the bezel with no scale or
     * marker.
     */
    protected int gaugeType = 0;
    /**
     * Compared with fixed codes in several places: label divisors on the dial scales, label text
     * size, the title and unit picked in init, and the scale and formatter overrides in
     * drawHistory.
     */
    protected int sensorType = 0;
    
    protected boolean ready = false;
    /**
     * The constructor sets it to whole numbers without grouping. formatSample and the value text
     * in drawBar use it; decimals is not applied to it here.
     */
    protected NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Fraction digits copied into formatter just before scale labels are drawn. An exact zero
     * label is always drawn as "0", whatever this value is.
     */
    protected int decimals = 0;

    protected TextView topLabel;
    protected TextView bottomLabel;
    protected TextView unitLabel;
    protected SurfaceView gaugeView;

    /**
     * Marker position as a fraction of the range, from 0 at min to 1 at max. Each drawing step
     * moves it at most 0.05 toward the new value. drawRingSegments, drawGauge, drawBar and
     * drawBackground all read and write it, and release resets it to the zero position.
     */
    private float smoothedValue = 0;
    /**
     * Transparent bitmap at the bounds size that holds the bezel or dial face and the scale.
     * drawGauge builds it only while it is null and then reuses it on every frame. release and
     * finalize recycle it and set it back to null.
     */
    private Bitmap cacheBitmap = null;

    /**
     * Destination rectangle of drawGauge, stored by setBounds as the same object it was given;
     * drawGauge draws nothing while it is null. The marker geometry reads it on every frame, but
     * the cache keeps the size it was built at and is scaled into the current bounds.
     */
    private Rect bounds = null;
    /**
     * Surface set by init whose holder drawHistory locks and posts.
     */
    private SurfaceView overlaySurface;
    /**
     * Taken from overlaySurface at the end of init, so drawHistory needs init first.
     */
    private SurfaceHolder surfaceHolder;
    private TextView statusText;
    TextView valueText;
    private TextView unitText;
    /**
     * Start of the current alert blink cycle, shared by drawGauge and drawBackground. The alert
     * look shows while now minus this is under 500 or over 1000, and the plain look shows from 500
     * to 1000. Once over 1000 the cycle restarts at now. Starting from 0, the first alert frame is
     * over 1000, so it draws the alert look and restarts the cycle.
     */
    private long lastFlashTime = 0;
    /**
     * While true, the draw methods show the peak sample from CarDataManager instead of the
     * current one.
     */
    private boolean peakShown = false;
    /**
     * One NumberFormat shared by every scale and grid label. Each drawing routine sets the
     * fraction digits and grouping again just before it draws, because drawHistory overrides the
     * digits for some sensor and vehicle combinations and would leave them changed.
     */
    private NumberFormat formatter = NumberFormat.getInstance();
    /**
     * While peakShown, each draw builds a new CarData here from getPeakSample, and value lookups
     * then read it. While not peakShown it is null. It is only passed to sampleValue or
     * formatSample when peakShown is true.
     */
    private CarData currentSample = null;
    /**
     * Gradient colors that drawBackground uses in the normal state and in the plain half of the
     * alert blink. They are set through setColors.
     */
    private int[] colors = null;
    /**
     * Created in init, so its tasks run on the thread that called init. drawHistory posts the text
     * of the closest sample through it.
     */
    private Handler handler = null;
    /**
     * Zero until onResize is called. The text and needle shadows use it both as the blur radius
     * and as the horizontal offset.
     */
    private float shadowRadius = 0;


    /**
     * Sets up numberFormat for whole numbers with at least one integer digit and no grouping. For
     * example 0.4 prints as "0" and 12345.6 prints as "12346".
     */
    public GaugeView() {
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(0);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setGroupingUsed(false);
    }

    /**
     * Plots a time window of data centered on delta. The time index picks the half-width, and a
     * blue line at mid-width marks delta. The formatted value of the in-window sample nearest to
     * delta is posted to the handler. Because the loop stops at the first sample after the window,
     * data must be in ascending time order. Example: time 1 with delta 100000 gives the window
     * 70000 to 130000, and a sample at 85000 lands at a quarter of the width.
     */
    public final void drawHistory(int delta, int time, List<CarData> data,
                                  CarState carState) {

        // Half-width of the window in the same units as CarData.getTime: 10000, 30000, 60000,
        // 300000 or 600000 for time 0 to 4.
        int tdelta = 10000;
        switch (time) {
            case 0: tdelta = 10000; break;
            case 1: tdelta = 30000; break;
            case 2: tdelta = 60000; break;
            case 3: tdelta = 300000; break;
            case 4: tdelta = 600000; break;
            // Any other time index returns before the canvas is locked, so the surface keeps its
            // last frame.
            default: return;
        }
        Canvas canvas = null;
        try
        {
            // lockCanvas can return null when the surface is not available. In that case nothing
            // is drawn, and the finally block skips the unlock.
            canvas = surfaceHolder.lockCanvas();
            if(canvas != null)
            {
                // Clears the last frame to transparent, because the overlay surface is composited
                // over other content.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                int w, h;
                w = overlaySurface.getWidth();
                h = overlaySurface.getHeight();

                Paint paint = new Paint();
                paint.setAntiAlias(true);

                // Diagonal gradient from black at the bottom-left to dark blue at the top-right,
                // filling the whole surface.
                paint.setShader(new LinearGradient(0, h, w, 0,
                        new int[] { Color.BLACK, Color.rgb(0, 0, 136) },
                        null, Shader.TileMode.CLAMP));
                canvas.drawRect(new Rect(0, 0, w, h), paint);
                paint.setShader(null);

                int top, bottom;
                // Leaves a 5 percent margin at the top and bottom. Example: h 400 gives top 20,
                // bottom 380 and a plotting height of 360.
                top = (int) (h * 0.05f);
                bottom = (int) (h * 0.95f);
                float decH = bottom - top;


                paint.setColor(Color.rgb(0x99, 0x99, 0xcc));
                paint.setStrokeWidth(2f);

                float val;
                float val0 = 0;
                float val1 = 0;
                float inc;

                // Default vertical range and row step from the subclass, which the two overrides
                // below may replace.
                val0 = getMin();
                val1 = getMax();
                inc = createScale().labelStep;


                // For sensor codes 15 and 16 on vehicle types 8 and 9, the range is fixed at 0 to
                // 1600 in steps of 160, which gives 10 rows. The whole-number formatter below and
                // the unit chosen in init cover the same combination.
                if ((sensorType == 15 ||
                        sensorType == 16)
                        && ( carState.getVehicleType()
                        == 8
                        || carState.getVehicleType() == 9)) {
                    val0 = 0;
                    val1 = 1600;
                    inc = 160;
                }


                // For sensor codes 10 and 11 on vehicle types 2, 3, 4 and 8, the range is fixed at
                // 0 to 5 in steps of 1, which gives 5 rows. The three-decimal formatter below and
                // the unit chosen in init cover the same combination.
                if ((sensorType == 10 ||
                        sensorType == 11) &&
                        (carState.getVehicleType() == 2 ||
                                carState.getVehicleType() == 3 ||
                                carState.getVehicleType() == 4 ||
                                carState.getVehicleType() == 8)) {
                    inc = 1;
                    val1 = 5;
                    val0 = 0;
                }


                // Row count, truncated to an integer. Example: 0 to 1600 with a step of 160 gives
                // 10 rows, which means 11 grid lines including both ends.
                int nrows = (int)((val1 - val0) / inc);
                for(int irow = 0; irow <= nrows; irow++)
                {
                    // The top and bottom grid lines get a 2 px stroke, and the lines between them
                    // get 1 px.
                    if (irow == 0 || irow == nrows) {
                        paint.setStrokeWidth(2);
                    }
                    else {
                        paint.setStrokeWidth(1);
                    }

                    // Grid lines are laid out from the top down, one row height apart; the labels
                    // below are laid out from the bottom up over the same positions.
                    canvas.drawLine(0f, top + (float) decH / nrows * irow,
                            w, top  + (float) decH / nrows * irow, paint);
                }

                // With null or empty data only the grid and labels are drawn, and no text is
                // posted.
                if (data != null && data.size() > 0) {
                    paint.setStrokeWidth(2);
                    paint.setStyle(Paint.Style.STROKE);

                    int start, end;
                    // Window bounds in sample time; a sample's position is its offset from start.
                    start = delta - tdelta;
                    end = delta + tdelta;

                    Path path = new Path();
                    boolean fstart = false;
                    CarData sample;
                    // Starts from the first element even when it lies outside the window, and any
                    // in-window sample that is strictly closer to delta replaces it.
                    CarData closestSample = data.get(0);

                    for (Iterator<CarData> iter = data.iterator();
                         iter.hasNext();) {
                        sample = iter.next();
                        int t = sample.getTime();
                        // Samples before the window are skipped before the closest-sample check,
                        // so they never compete.
                        if (t < start) continue;
                        // Stops at the first sample after the window; this relies on ascending
                        // time order.
                        if (t > end) break;

                        val = sampleValue(sample);
                        // Clamps the value into the plotted range so the line stays inside the
                        // grid.
                        val = Math.min(val1, Math.max(val0, val));
                        float x, y;
                        // Maps start to x 0 and end to x w, so delta always falls at w / 2, where
                        // the blue marker is drawn.
                        x = (t - start)
                                * (w / ((float) (end) - (float) start));

                        // Maps val0 to bottom and val1 to top. Example: range 0 to 5 with top 20
                        // and bottom 380 puts the value 2.5 at 380 - 2.5 * 72 = 200.
                        y = bottom - (val - val0)
                                * ((bottom - top) / (val1 - val0));

                        // The first in-window sample starts the path, and each later one extends
                        // it.
                        if (!fstart) {
                            fstart = true;
                            path.moveTo(x, y);
                        } else {
                            path.lineTo(x, y);
                        }

                        // Strict comparison, so on a tie the earlier sample stays the closest.
                        if (Math.abs(closestSample.getTime()
                                - delta) > Math.abs(sample.getTime() - delta))
                            closestSample = sample;
                    }


                    paint.setColor(Color.RED);
                    canvas.drawPath(path, paint);
                    paint.setColor(Color.BLUE);
                    paint.setStrokeWidth(3);
                    canvas.drawLine(w / 2, 0, w / 2, h, paint);

                    // Formatted with the subclass formatSample and handed to SetTextTask with this
                    // gauge; the handler runs the task on the init thread.
                    String strVal = formatSample(closestSample);
                    handler.post(new SetTextTask(this, strVal));

                }

                // Scale labels use decimals unless one of the sensor and vehicle overrides below
                // applies.
                formatter.setGroupingUsed(false);
                formatter.setMaximumFractionDigits(decimals);
                formatter.setMinimumFractionDigits(decimals);

                if ((sensorType == 15 ||
                        sensorType == 16) &&
                        (carState.getVehicleType() == 8 ||
                                carState.getVehicleType() == 9)) {
                    formatter.setMaximumFractionDigits(0);
                    formatter.setMinimumFractionDigits(0);
                }



                if ((sensorType == 10 ||
                        sensorType == 11) &&
                        (carState.getVehicleType() == 2 ||
                                carState.getVehicleType() == 3 ||
                                carState.getVehicleType() == 4 ||
                                carState.getVehicleType() == 8)) {
                    formatter.setMaximumFractionDigits(3);
                    formatter.setMinimumFractionDigits(3);
                }

                paint.setColor(Color.WHITE);
                // The shadow follows shadowRadius, so it has no offset or blur until onResize has
                // run.
                paint.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);
                paint.setTextSize(h * 0.08f);
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setStyle(Paint.Style.FILL);
                // Replaces the white set just above, so the labels are drawn in pale blue.
                paint.setColor(Color.rgb(0xcc, 0xcc, 0xff));
                for(int irow = 0; irow <= nrows; irow++)
                {
                    // Row irow is labelled val0 plus irow steps. Example: 0 to 1600 by 160 labels
                    // row 3 as 480.
                    val = inc * irow + val0;
                    // Exact zero prints as "0" rather than, say, "0.000" under the three-decimal
                    // override.
                    if (val == 0)
                    {
                        // The label's vertical position is counted up from the bottom, so row 0
                        // (val0) sits on the bottom line. Half the text size is added to bring the
                        // text roughly level with its line.
                        canvas.drawText("0", w * 0.98f, decH / nrows
                                        * (nrows - irow) + top + paint.getTextSize() / 2,
                                paint);
                    }
                    else
                    {
                        // Right-aligned at 98 percent of the width, so the label ends just inside
                        // the right edge.
                        canvas.drawText(formatter.format(inc * irow + val0),
                                w * 0.98f, decH / nrows
                                        * (nrows - irow) + top + paint.getTextSize() / 2,
                                paint);
                    }
                }
            }
        }
        finally
        {
            // Posts the frame even when drawing throws, so the surface is never left locked.
            if(canvas != null)
            {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }



    /**
     * Draws the meter-style-0 arc scale for gaugeType 1 into the cache canvas. The scale sweeps
     * 270 degrees, starting at 135 degrees (lower left, since Android angles run clockwise from 3
     * o'clock) and ending at 45 degrees (lower right). The needle in drawGauge uses the same start
     * and sweep.
     */
    private void drawArcScale(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        PointF c = new PointF(w / 2f, h / 2f);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Radius is 40 percent of the smaller side, so the ring fits a non-square cache.
        float r = Math.min(w * 0.4f, h * 0.4f);
        RectF rc = new RectF(c.x - r, c.y - r, c.x + r, c.y + r);
        // Stops at 0.8, 0.8, 0.9 and 1 make everything inside 0.8 r transparent and shade a
        // colored band from 0.8 r to r. As a result the filled wedge shows only as a ring.
        RadialGradient rg = new RadialGradient(
                c.x, c.y, r,
                new int[] {
                        0x00000000,
                        CarscopeTables.getModeColor(3),
                        CarscopeTables.getModeBackgroundColor(3),
                        CarscopeTables.getModeColor(3) },
                new float[] { 0.8f, 0.8f, 0.9f, 1f }, Shader.TileMode.CLAMP);
        paint.setShader(rg);
        paint.setColor(Color.BLACK);
        // useCenter is true, so this is a pie wedge, but the transparent inner stops of the
        // gradient leave only the outer band visible.
        canvas.drawArc(rc, 135, 270, true, paint);
        // The tick lines are stroked with a dark diagonal gradient rather than a flat color.
        Shader background = new LinearGradient(
                0, 0, canvas.getWidth(), canvas.getHeight(),
                new int[] { Color.rgb(0x2a, 0x2a, 0x2a), Color.BLACK },
                null, Shader.TileMode.CLAMP);
        paint.setShader(background);
        float min = getMin();
        float max = getMax();
        ScaleRange sr = createScale();
        float ainc = sr.minorStep;
        float inc = sr.majorStep;
        float linc = sr.labelStep;
        // Minor tick stroke is 0.6 percent of the canvas width; major ticks below use 1 percent.
        paint.setStrokeWidth(w * 0.006f);

        // Major ticks run from ir to r, minor ticks from or to r, and labels sit on tr.
        float ir = r * 0.8f;
        float or = r * 0.9f;
        float tr = r * 0.65f;
        int nf;
        int ni;

        // Number of minor steps across the range. Example: range 100 with a minor step of 5 gives
        // 20 steps of 13.5 degrees and 21 ticks.
        nf = (int) ((float) (max - min) / ainc);
        for (int i = 0; i <= nf; i++) {
            // Float arithmetic here, so tick angles are exact fractions of the 270-degree sweep.
            float ang = 135f + 270f * i / nf;
            canvas.drawLine((float) (c.x + Math.cos(Math.toRadians(ang)) * or),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * or),
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * r),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * r), paint);
        }

        paint.setStrokeWidth(w * 0.01f);
        // Major step count; every major tick is drawn from both ends of the range.
        ni = (int) ((max - min) / inc);
        for (int i = 0; i <= ni; i++) {
            float ang = 135f + 270f * i / ni;
            canvas.drawLine((float) (c.x + Math.cos(Math.toRadians(ang)) * ir), (float) (c.y + Math.sin(Math.toRadians(ang)) * ir), (float) (c.x + Math.cos(Math.toRadians(ang)) * r), (float) (c.y + Math.sin(Math.toRadians(ang)) * r), paint);
        }

        paint.setShader(null);
        paint.setTextSize(h * 0.06f);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);

        formatter.setMaximumFractionDigits(decimals);
        formatter.setMinimumFractionDigits(decimals);
        formatter.setGroupingUsed(false);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(1);

        // The number typeface is loaded from an asset on each call. This routine runs only while
        // the cache is being built.
        Typeface fntNumber = Typeface.createFromAsset(
                CarscopeApplication.getInstance().getAssets(), "teenital.ttf");

        paint.setTypeface(fntNumber);

        // Label count from labelStep; a label is drawn at each end of the range as well.
        nf = (int) ((max - min) / linc);
        for (int i = 0; i <= nf; i++) {
            float ang = 135f + 270f * i / nf;
            float x = (float) (c.x + Math.cos(Math.toRadians(ang)) * tr);
            // Adding a third of the text size moves the baseline down so the centered text sits
            // roughly on the label radius.
            float y = (float) (c.y + Math.sin(Math.toRadians(ang)) * tr) +
                    paint.getTextSize() / 3;

            float diff = linc * i + min;
            // An exact zero label is drawn as "0" regardless of decimals.
            if (diff == 0) {
                canvas.drawText("0", x, y, paint);
            }
            else {
                // For sensor code 1 the labels are divided by 1000. Example: 6000 with decimals 0
                // prints "6".
                if (sensorType == 1) {
                    canvas.drawText(formatter.format(((linc * i) + min)/1000f),
                            x, y, paint);
                }
                else {
                    canvas.drawText(formatter.format(linc * i + min), x, y,
                            paint);
                }
            }
        }
    }

    /**
     * Draws the meter-style-0 scale for gaugeType 2. It is a thin top slice of a large circle
     * whose center lies below the canvas, cut into segments, with only the min and max labelled.
     */
    private void drawTwinScale(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // The center is at 1.1 times the height, so only the top of the circle falls inside the
        // canvas.
        PointF c = new PointF(w / 2f, h * 1.1f);
        // Radius is 75 percent of the smaller side. The needle for gaugeType 2 in drawGauge uses
        // the same center offset and radius.
        float r = Math.min(w * 0.75f, h * 0.75f);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        RectF rc = new RectF(c.x - r, c.y - r, c.x + r, c.y + r);
        // Thick stroke, 15 percent of the radius, so the arc reads as a band.
        paint.setStrokeWidth(r * 0.15f);

        // Half the horizontal span of the arc: the ends at 240 and 300 degrees lie r times sin 30,
        // which is r / 2, to each side of center. The gradient and the two labels are placed at
        // these x positions.
        float hw = (float) (r * Math.sin(Math.toRadians(30.0f)));

        // The horizontal gradient across the arc uses mode color pair 1.
        paint.setShader(new LinearGradient(c.x - hw, 0, c.x + hw, 0 + rc.height() / 8,
                CarscopeTables.getModeColorPair(1), null, Shader.TileMode.CLAMP));

        paint.setColor(Color.BLACK);

        float min = getMin();
        float max = getMax();
        ScaleRange sr = createScale();
        float inc = sr.majorStep;
        // One segment per major step.
        int n = (int) ((max - min) / inc);
        // Each segment gets an equal share of the 60 degrees from 240 to 300. Example: 6 segments
        // give 10 degrees each, drawn 9.5 degrees wide with a 0.5-degree gap.
        float a = 60.0f / n;
        float ang = 240.0f;
        for (int i = 0; i < n; i++) {
            // Stroke only (useCenter false), so each segment is a piece of the band.
            canvas.drawArc(rc, ang, a * 0.95f, false, paint);
            ang += a;
        }

        paint.setShader(null);
        paint.setTextSize(h * 0.06f);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);

        formatter.setMaximumFractionDigits(decimals);
        formatter.setMinimumFractionDigits(decimals);
        formatter.setGroupingUsed(false);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);

        Typeface fntNumber = Typeface.createFromAsset(
                CarscopeApplication.getInstance().getAssets(), "teenital.ttf");

        paint.setTypeface(fntNumber);

        paint.setStrokeWidth(1);
        // Only the two ends are labelled, halfway down to the circle center, which is well inside
        // the canvas. An exact zero prints as "0".
        if (min != 0)
            canvas.drawText(formatter.format(min), c.x - hw, c.y / 2, paint);
        else
            canvas.drawText("0", c.x - hw, c.y / 2, paint);

        // The max label is placed at the right end, mirroring the min label.
        if (max != 0)
            canvas.drawText(formatter.format(max), c.x + hw, c.y / 2, paint);
        else
            canvas.drawText("0", c.x + hw, c.y / 2, paint);

    }

    /**
     * Draws the meter-style-0 bar scale for gaugeType 4: a band across 70 percent of the width
     * with three rows of segments and labels above it. drawGauge places the value line for
     * gaugeType 4 on the same band.
     */
    private void drawBarScale(Canvas canvas)
    {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        PointF c = new PointF(w / 2f, h / 2f);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        float min = getMin();
        float max = getMax();
        ScaleRange sr = createScale();
        float ainc = sr.minorStep;
        float inc = sr.majorStep;
        float linc = sr.labelStep;

        // Band from 15 to 85 percent of the width and 40 to 50 percent of the height. Case 4 in
        // drawGauge uses the same rectangle, shifted into bounds.
        RectF rc = new RectF(w * 0.15f, h * 0.4f, w * 0.85f, h / 2f);

        // The horizontal gradient runs mode color 7, then its background color, then mode color 7
        // again, so the ends match and the middle differs.
        paint.setShader(new LinearGradient(rc.left, 0, rc.right, 0,
                new int[] {
                        (CarscopeTables.getModeColor(7)),
                        (CarscopeTables.getModeBackgroundColor(7)),
                        (CarscopeTables.getModeColor(7)) }, null,
                Shader.TileMode.CLAMP));

        float x = rc.left;

        // Top row: one block per major step, in the top quarter of the band. Example: a 700 px
        // band with 7 major steps gives 100 px blocks with an 8 px gap.
        int nf = (int) ((max - min) / inc);
        float wf = rc.width() / nf;
        // The gap is 8 percent of the major block width, and the minor blocks below use the same
        // gap.
        float gap = wf * 0.08f;
        for (int i = 0; i < nf; i++) {
            RectF r1 = new RectF(x, rc.top, x + wf - gap,
                    rc.top + rc.height() * 0.25f);
            canvas.drawRect(r1, paint);
            x += wf;
        }
        x = rc.left;
        // Middle row: one block per minor step, from 20 to 80 percent of the band height.
        int na = (int) ((max - min) / ainc);
        float wa = rc.width() / na;
        for (int i = 0; i < na; i++) {
            // The minor blocks overlap the top and bottom rows vertically and are drawn over them.
            RectF r1 = new RectF(x, rc.top + rc.height() * 0.2f, x + wa - gap,
                    rc.top + rc.height() * 0.8f);
            canvas.drawRect(r1, paint);
            x += wa;
        }

        // Bottom row repeats the major blocks in the lowest quarter of the band.
        x = rc.left;
        nf = (int) ((max - min) / inc);
        wf = rc.width() / nf;
        for (int i = 0; i < nf; i++) {
            RectF r1 = new RectF(x, rc.top + rc.height() * 0.75f, x + wf - gap,
                    rc.bottom);
            canvas.drawRect(r1, paint);
            x += wf;
        }

        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeWidth(1);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h * 0.05f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);

        paint.setTextSize(h * 0.06f);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);

        formatter.setMaximumFractionDigits(decimals);
        formatter.setMinimumFractionDigits(decimals);
        formatter.setGroupingUsed(false);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(1);

        Typeface fntNumber = Typeface.createFromAsset(
                CarscopeApplication.getInstance().getAssets(), "teenital.ttf");

        paint.setTypeface(fntNumber);

        x = rc.left;
        // Labels are spaced by labelStep across the band width. Because the loop includes i equal
        // to nf, both band edges get a label.
        nf = (int) ((max - min) / linc);
        wf = rc.width() / nf;
        float y = h * 0.35f;

        // Labels are centered on their x position at 35 percent of the height, above the band.
        for (int i = 0; i <= nf; i++) {
            float diff = linc * i + min;
            if (diff == 0)
                canvas.drawText("0", x + i * wf, y, paint);

            else
                canvas.drawText(formatter.format(linc * i + min), x + i * wf, y,
                        paint);

        }
    }

    /**
     * Draws the scale for meter styles 1 and 2 over the dial face bitmap: the value text and
     * subtitle, then minor ticks, major ticks and labels. The sweep is 270 degrees clockwise from
     * 6 o'clock to 3 o'clock. All radii are fractions of 41.5 percent of the width, not of the
     * smaller side.
     */
    private void drawDialTicks(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        PointF c = new PointF(w / 2f, h / 2f);


        int fontcolor = Color.BLACK;
        // Style 2 draws in white and style 1 in black, presumably to suit the dial face drawn
        // beneath.
        if (AppPreferences.getInstance().getMeterStyle() == 2) {
            fontcolor = Color.WHITE;
        }

        paint.setColor(fontcolor);
        paint.setTextSize(h * 0.08f);
        paint.setStrokeWidth(1);

        Typeface fntNumber =
                Typeface.createFromAsset(CarscopeApplication.getInstance()
                        .getAssets(), "upcibi.TTF");
        paint.setTypeface(fntNumber);

        // Positions are cast to int so the text lands on whole pixels. The text is left-aligned,
        // since the paint keeps its default alignment here.
        float xt = (int) ((float) w * 0.58f);
        float yt = (int) ((float) h * 0.6f + paint.getTextSize() / 4);

        // getValueText and getSubtitle come from the subclass, and getSubtitle defaults to the
        // unit.
        String valueTextStr = getValueText();

        canvas.drawText(valueTextStr, xt, yt, paint);
        paint.setTextSize(h * 0.05f);
        xt = (int) ((float) w * 0.58f);
        yt = (int) ((float) h * 0.66f + paint.getTextSize() / 4);

        canvas.drawText(getSubtitle(), xt, yt, paint);

        float min, max;
        min = getMin();
        max = getMax();
        float ainc;
        float inc;
        float linc;

        ScaleRange sr = createScale();
        ainc = sr.minorStep;
        inc = sr.majorStep;
        linc = sr.labelStep;

        int nf, ni;
        paint.setStyle(Paint.Style.STROKE);

        // Label text size is chosen by sensor code. It is set while the style is STROKE but
        // applies to the labels drawn later in FILL_AND_STROKE.
        switch (sensorType) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 17:
                paint.setTextSize(h * 0.09f);
                break;
            case 2:
            case 9:
            case 20:
            case 21:
                paint.setTextSize(h * 0.07f);
                break;
            default:
                paint.setTextSize(h * 0.08f);
                break;
        }


        paint.setStrokeWidth(w * 0.006f);

        // Minor ticks run from 82 to 92 percent of the base radius, major ticks from 82 to 100
        // percent, and labels sit at 65 percent.
        float ir = w * 0.415f * 0.82f;
        float or = w * 0.415f * 0.92f;
        float tr = w * 0.415f * 0.65f;

        paint.setColor(fontcolor);
        // Sweep in degrees. It is an int, so the tick angle below is computed in integer
        // arithmetic.
        int step = 270;
        nf = (int) ((float) (max - min) / ainc);
        for (int i = 0; i <= nf; i++) {
            // Integer division truncates each angle to a whole degree. Example: 40 minor steps
            // give tick 1 at 90 + 6 rather than 96.75, while the last tick is exactly 360.
            float ang = 90 + step * i / nf;
            canvas.drawLine(
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * ir),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * ir),
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * or),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * or),
                    paint);
        }



        paint.setStrokeWidth(w * 0.01f);
        ni = (int) ((max - min) / inc);
        // Major ticks use the same whole-degree angles and run to the full base radius.
        for (int i = 0; i <= ni; i++) {
            float ang = 90 + step * i / ni;
            canvas.drawLine(
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * ir),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * ir),
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * (w * 0.415f)),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * (w * 0.415f)),
                    paint);
        }

        formatter.setMaximumFractionDigits(decimals);
        formatter.setMinimumFractionDigits(decimals);
        formatter.setGroupingUsed(false);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(1);

        fntNumber =
                Typeface.createFromAsset(CarscopeApplication.getInstance()
                        .getAssets(), "teenital.ttf");

        paint.setTypeface(fntNumber);

        // Labels use the same 270-degree sweep, with both ends included.
        nf = (int) ((max - min) / linc);
        for (int i = 0; i <= nf; i++) {
            float ang = 90 + step * i / nf;
            float x = (float) (c.x + Math.cos(Math.toRadians(ang)) * tr);
            // A third of the text size moves the baseline down so the centered label sits on
            // radius tr.
            float y = (float) (c.y + Math.sin(Math.toRadians(ang)) * tr) +
                    paint.getTextSize() / 3;

            float diff = linc * i + min;
            if (diff == 0) {

                canvas.drawText("0", x, y, paint);
            }
            else {
                // For sensor code 1 the labels are divided by 1000, as on the arc scale.
                if (sensorType == 1) {
                    canvas.drawText(formatter.format(((linc * i) + min)/1000f),
                            x, y, paint);
                }
                else {
                    canvas.drawText(formatter.format(linc * i + min), x, y,
                            paint);
                }
            }
        }
    }

    /**
     * Draws the scale for meter styles 3 and 4 over the dial face. It has inner ticks between 56
     * and 66 percent of the base radius, plus an outer ring of half-step marks with rotated labels
     * and small pointer shapes. A last block adds inner ticks over the fourth quadrant, from 0 to
     * 90 degrees, which the 270-degree sweep starting at 90 leaves empty.
     */
    private void drawSquareDial(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        PointF c = new PointF(w / 2f, h / 2f);

        int fontcolor = Color.BLACK;
        // Style 4 draws in white and style 3 in black.
        if (AppPreferences.getInstance().getMeterStyle() == 4) {
            fontcolor = Color.WHITE;
        }

        paint.setColor(fontcolor);
        paint.setTextSize(h * 0.032f);

        paint.setStrokeWidth(paint.getTextSize() * 0.05f);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        paint.setTextAlign(Paint.Align.CENTER);


        // The value text is centered at 60 percent of the width, and the subtitle below it at 50
        // percent.
        float xt = (int) ((float) w * 0.6f);
        float yt = (int) ((float) h * 0.61f + paint.getTextSize()
                / 2);

        String valueTextStr = getValueText();

        canvas.drawText(valueTextStr, xt, yt, paint);
        paint.setTextSize(h * 0.045f);
        xt = (int) ((float) w * 0.5f);
        yt = (int) ((float) h * 0.66f + paint.getTextSize()
                / 2);

        canvas.drawText(getSubtitle(), xt, yt, paint);

        float min, max;
        min = getMin();
        max = getMax();
        float ainc;
        float inc;
        float linc;

        ScaleRange sr = createScale();
        ainc = sr.minorStep;
        inc = sr.majorStep;
        linc = sr.labelStep;


        int nf, ni;
        paint.setStyle(Paint.Style.STROKE);

        paint.setTextSize(h * 0.07f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));


        // Fractions of 41.5 percent of the width. The inner ticks run from tr4 or tr5 to ir, the
        // outer ticks from tr or tr2 to or, the labels sit at tr3, and the pointer shapes lie
        // between mr and mr2.
        float ir = w * 0.415f * 0.66f;
        float or = w * 0.415f * 0.98f;
        float tr = w * 0.415f * 0.88f;
        float tr2 = w * 0.415f * 0.84f;
        float tr3 = w * 0.415f * 0.92f;
        float tr4 = w * 0.415f * 0.58f;
        float tr5 = w * 0.415f * 0.56f;
        float mr = w * 0.415f * 0.69f;
        float mr2 = w * 0.415f * 0.76f;

        int angStep = 270;

        paint.setColor(fontcolor);
        paint.setStrokeWidth(w * 0.006f);
        // Inner minor ticks over the 270-degree sweep; as in drawDialTicks, the angles are
        // truncated to whole degrees.
        nf = (int) ((float) (max - min) / ainc);
        for (int i = 0; i <= nf; i++) {
            // Integer arithmetic. Example: 32 steps give angles 90, 98, 106 and so on, instead of
            // steps of 8.4375.
            float ang = 90 + angStep * i / nf;
            canvas.drawLine(
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * tr4),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * tr4),
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * ir),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * ir),
                    paint);
        }

        paint.setStrokeWidth(w * 0.008f);
        // Inner major ticks, slightly longer inward (from tr5) and thicker.
        ni = (int) ((max - min) / inc);
        for (int i = 0; i <= ni; i++) {
            float ang = 90 + angStep * i / ni;
            canvas.drawLine(
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * tr5),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * tr5),
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * ir),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * ir),
                    paint);
        }



        paint.setColor(fontcolor);
        paint.setTextSize(h * 0.075f);
        paint.setTextAlign(Paint.Align.CENTER);

        Typeface fntNumber =
                Typeface.createFromAsset(CarscopeApplication.getInstance()
                        .getAssets(), "teenital.ttf");
        paint.setStrokeWidth(1);
        paint.setTypeface(fntNumber);

        // Half of a major step in degrees, computed as a float. Example: 8 major steps give 33.75
        // degrees, so the outer loop advances 16.875 degrees each time.
        float hinc = 270f / ni / 2;
        // number of half steps between two labels
        int labelEvery = (int) (2f * linc / inc);

        // Fraction digits apply to the rotated outer labels below.
        formatter.setMaximumFractionDigits(decimals);
        formatter.setMinimumFractionDigits(decimals);
        formatter.setGroupingUsed(false);

        int intInc = 0;
        // Walks the outer ring in half-step increments from 90 to 360 degrees. intInc counts the
        // half steps, and each step is a label, a long tick or a short tick.
        for (float i = 90; i <= angStep + 90; i = i + hinc) {
            paint.setStyle(Paint.Style.STROKE);
            // Every labelEvery-th half step carries a label and a pointer shape. Example:
            // labelStep twice the majorStep gives labelEvery 4, which is every other major step.
            if (intInc % labelEvery == 0) {
                paint.setStyle(Paint.Style.FILL);

                canvas.save();
                String str = "0";
                // intInc / labelEvery is integer division, and since intInc is a multiple of
                // labelEvery here it gives the label index. Example: intInc 8 with labelEvery 4
                // gives index 2, so the value is min plus 2 label steps.
                if (intInc / labelEvery * linc + min != 0) {
                    // For sensor code 1 the label is divided by 1000, as on the other dials.
                    if (sensorType == 1) {
                        str = formatter.format((intInc / labelEvery * linc + min) / 1000f);
                    }
                    else {
                        str = formatter.format(intInc / labelEvery * linc
                                + min);
                    }
                }
                // Between 90 and 180 degrees the label is drawn at the bottom position and rotated
                // by i - 90. From 180 on it is drawn at the top position and rotated by i - 270.
                // Either way the text turns at most 90 degrees from upright.
                if (i >= 90 && i < 180) {
                    // rotate takes degrees clockwise about the dial center, so the text and
                    // pointer, drawn straight below the center, swing to angle i.
                    canvas.rotate(-(90 - i), c.x, c.y);
                    canvas.drawText(str, canvas.getWidth() / 2,
                            canvas.getHeight() / 2f
                                    + tr3
                                    + paint.getTextSize()
                                    / 3, paint);
                    // Five-point pointer between mr and mr2, pointing toward the center. Its side
                    // corners are at 2/5 of its depth.
                    Path path = new Path();
                    float tt = mr2 - mr;
                    path.moveTo(canvas.getWidth() / 2f, canvas.getHeight() / 2f
                            + mr);
                    path.lineTo(canvas.getWidth() / 2f - tt / 2,
                            canvas.getHeight() / 2f + mr + 2 * tt / 5);
                    path.lineTo(canvas.getWidth() / 2f - tt / 2,
                            canvas.getHeight() / 2f + mr + tt);

                    path.lineTo(canvas.getWidth() / 2f
                            + tt / 2, canvas.getHeight()
                            / 2f + mr + tt);
                    path.lineTo(canvas.getWidth() / 2f
                            + tt / 2, tt * 2 / 5 + (canvas.getHeight()
                            / 2f + mr));
                    canvas.drawPath(path, paint);
                }
                else if (i >= 180 && i < 270) {
                    // Same rotation as the last branch, i - 270. The two differ only in the
                    // pointer corners: 2/5 of the depth here and 1/3 in the last quadrant.
                    canvas.rotate(i - 270, c.x, c.y);
                    canvas.drawText(str, canvas.getWidth() / 2,
                            canvas.getHeight() / 2f
                                    - tr3
                                    + paint.getTextSize()
                                    / 3, paint);
                    Path path = new Path();
                    float tt = mr2 - mr;
                    path.moveTo(canvas.getWidth() / 2f, canvas.getHeight() / 2f
                            - mr);
                    path.lineTo(canvas.getWidth() / 2f - tt / 2,
                            canvas.getHeight() / 2f
                                    - mr - 2 * tt / 5);
                    path.lineTo(canvas.getWidth() / 2f
                            - tt / 2,
                            canvas.getHeight() / 2f
                                    - mr - tt);

                    path.lineTo(canvas.getWidth() / 2f
                            + tt / 2, canvas.getHeight() / 2f
                            - mr - tt);
                    path.lineTo(canvas.getWidth() / 2f
                            + tt / 2,
                            canvas.getHeight() / 2f
                                    - mr - tt * 2 / 5);
                    canvas.drawPath(path, paint);
                }
                else {
                    // The last quadrant, 270 to 360 degrees, turns clockwise from the top
                    // position.
                    canvas.rotate(-(270 - i), c.x, c.y);
                    canvas.drawText(str, canvas.getWidth() / 2,
                            canvas.getHeight() / 2f
                                    - tr3
                                    + paint.getTextSize()
                                    / 3, paint);
                    Path path = new Path();
                    float tt = mr2 - mr;
                    path.moveTo(canvas.getWidth() / 2f, canvas.getHeight() / 2f
                            - mr);
                    path.lineTo(canvas.getWidth() / 2f
                            - tt / 2,
                            canvas.getHeight() / 2f
                                    - mr - tt / 3);
                    path.lineTo(canvas.getWidth() / 2f
                            - tt / 2,
                            canvas.getHeight() / 2f
                                    - mr - tt);

                    path.lineTo(canvas.getWidth() / 2f
                            + tt / 2, canvas.getHeight() / 2f
                            - mr - tt);
                    path.lineTo(canvas.getWidth() / 2f
                            + tt / 2,
                            canvas.getHeight() / 2f
                                    - mr - tt / 3);
                    canvas.drawPath(path, paint);
                }
                // Undoes the rotation before the next half step, which draws unrotated.
                canvas.restore();
            }
            else if (intInc % 2 == 0) {
                paint.setStrokeWidth(w * 0.008f);
                canvas.drawLine(
                        (float) (c.x + Math.cos(Math.toRadians(i)) * tr2),
                        (float) (c.y + Math.sin(Math.toRadians(i)) * tr2),
                        (float) (c.x + Math.cos(Math.toRadians(i)) * or),
                        (float) (c.y + Math.sin(Math.toRadians(i)) * or),
                        paint);
            }
            else {
                // Odd half steps fall midway between major steps.
                paint.setStrokeWidth(w * 0.008f);
                canvas.drawLine(
                        (float) (c.x + Math.cos(Math.toRadians(i)) * tr),
                        (float) (c.y + Math.sin(Math.toRadians(i)) * tr),
                        (float) (c.x + Math.cos(Math.toRadians(i)) * or),
                        (float) (c.y + Math.sin(Math.toRadians(i)) * or),
                        paint);
            }
            // Counts every half step, so the label and tick choice depends only on its position in
            // the sweep.
            intInc++;
        }

        // inner ticks continue over the last quarter of the dial (0 to 90 degrees)
        int nq = ni / 3;
        // Minor ticks in that quadrant. Example: nq 2 with a major step four times the minor step
        // gives 8 minor ticks.
        int nqf = (int) (nq * inc / ainc);
        paint.setStrokeWidth(w * 0.006f);
        // Inner minor ticks from 0 to 90 degrees, with the angle truncated by integer division.
        for (int i = 0; i <= nqf; i++) {
            // Example: nqf 8 gives angles 0, 11, 22, 33, 45 and so on up to 90.
            float ang = i * 90 / nqf;
            canvas.drawLine(
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * tr4),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * tr4),
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * ir),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * ir),
                    paint);
        }
        paint.setStrokeWidth(w * 0.008f);
        // Inner major ticks over the same quadrant, nq + 1 of them.
        for (int i = 0; i <= nq; i++) {
            float ang = i * 90 / nq;
            canvas.drawLine(
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * tr5),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * tr5),
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * ir),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * ir),
                    paint);
        }
    }

    /**
     * Draws the scale for meter styles 5 and 6 over the dial face: value text and subtitle in a
     * script font, a minor ring, a major ring and labels. The sweep is 270 degrees from 6 o'clock,
     * and the radii are fractions of 40 percent of the width.
     */
    private void drawRingDial(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        PointF c = new PointF(w / 2f, h / 2f);

        int fontcolor = Color.BLACK;
        if (AppPreferences.getInstance().getMeterStyle() == 6) {
            fontcolor = Color.WHITE;
        }


        paint.setTextAlign(Paint.Align.CENTER);

        paint.setColor(fontcolor);

        paint.setTextSize(h * 0.045f);
        paint.setStrokeWidth(paint.getTextSize() * 0.05f);
        // This script typeface stays set for the scale labels as well, because no other typeface
        // is set afterwards.
        Typeface fntVal =
                Typeface.createFromAsset(CarscopeApplication.getInstance()
                        .getAssets(), "BrushedScript.ttf");

        paint.setTypeface(fntVal);

        // The value text is centered at 75 percent of the width and 58 percent of the height. The
        // subtitle is centered higher, at 35 percent.
        float xt = (int) ((float) w * 0.75f);
        float yt = (int) ((float) h * 0.58f + paint.getTextSize()
                / 3);

        String valueTextStr = getValueText();

        canvas.drawText(valueTextStr, xt, yt, paint);
        paint.setTextSize(h * 0.05f);

        xt = (int) ((float) w * 0.5f);
        yt = (int) ((float) h * 0.35f + paint.getTextSize()
                / 3);

        canvas.drawText(getSubtitle(), xt, yt, paint);

        float min, max;
        min = getMin();
        max = getMax();

        float ainc;
        float inc;
        float linc;

        ScaleRange sr = createScale();
        ainc = sr.minorStep;
        inc = sr.majorStep;
        linc = sr.labelStep;


        int nf, ni;
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);

        // Label size is 7.5 percent of the height for sensor codes 1, 3 and 17, and 7 percent for
        // the rest.
        switch (sensorType) {
            case 1:
            case 3:
            case 17:
                paint.setTextSize(h * 0.075f);
                break;
            default:
                paint.setTextSize(h * 0.07f);
                break;
        }

        paint.setStrokeWidth(w * 0.006f);

        // Minor ticks run from 86 to 100 percent of the base radius, major ticks from 82 to 100
        // percent, and labels sit at 65 percent.
        float ir = w * 0.4f * 0.86f;
        float or = w * 0.4f * 1.0f;
        float tr = w * 0.4f * 0.82f;
        float tr3 = w * 0.4f * 0.65f;

        int angStep = 270;

        paint.setColor(fontcolor);
        nf = (int) ((float) (max - min) / ainc);
        for (int i = 0; i <= nf; i++)
        {
            // Integer division truncates the angle to whole degrees, as in drawDialTicks.
            float ang = 90 + angStep * i / nf;
            canvas.drawLine(
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * ir),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * ir),
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * or),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * or),
                    paint);
        }



        paint.setStrokeWidth(w * 0.01f);
        ni = (int) ((max - min) / inc);
        for (int i = 0; i <= ni; i++)
        {
            // Major ticks use the same truncated angles, computed from majorStep.
            float ang = 90 + angStep * i / ni;

            canvas.drawLine(
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * tr),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * tr),
                    (float) (c.x + Math.cos(Math.toRadians(ang)) * or),
                    (float) (c.y + Math.sin(Math.toRadians(ang)) * or),
                    paint);
        }

        formatter.setMaximumFractionDigits(decimals);
        formatter.setMinimumFractionDigits(decimals);
        formatter.setGroupingUsed(false);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);

        // Labels at each labelStep, with both ends included.
        nf = (int) ((max - min) / linc);
        for (int i = 0; i <= nf; i++) {
            float ang = 90 + angStep * i / nf;

            float x = (float) (c.x + Math.cos(Math.toRadians(ang)) * tr3);
            float y = (float) (c.y + Math.sin(Math.toRadians(ang)) * tr3) +
                    paint.getTextSize() / 3;

            float diff = linc * i + min;
            if (diff == 0) {
                canvas.drawText("0", x, y, paint);
            }
            else {
                // Labels are scaled per sensor code: divided by 1000 for code 1, by 10 for codes
                // 2, 9, 20 and 21, and unscaled otherwise. Example: 150 for code 9 prints "15"
                // with decimals 0.
                if (sensorType == 1) {
                    canvas.drawText(formatter.format(((linc * i) + min)/1000f),
                            x, y, paint);
                }
                else if ( sensorType
                        == 2
                        || sensorType
                        == 9
                        || sensorType == 20
                        || sensorType
                        == 21) {
                    // The divide-by-10 case for codes 2, 9, 20 and 21.
                    canvas.drawText(formatter.format(((linc * i) + min)/10f),
                            x, y, paint);
                }
                else {
                    canvas.drawText(formatter.format(linc * i + min), x, y,
                            paint);
                }
            }
        }
    }

    /**
     * Live marker for gaugeType 3 in meter style 0: up to 30 thick arc segments across the top
     * half of a circle, lit from the left as the value rises. It uses the same center and radius
     * as the arc drawn into the cache for gaugeType 3, and it advances the shared smoothedValue.
     */
    private void drawRingSegments(Canvas canvas) {
        float val = sampleValue(
                CarDataManager.getInstance().getCurrentSample());
        float max = getMax();
        float min = getMin();

        // drawGauge rebuilds currentSample from the peak sample just before calling this, so in
        // the peak state it is not null.
        if (peakShown) {
            val = sampleValue(currentSample);
        }
        // Clamping keeps the normalized value between 0 and 1.
        val = Math.min(max, Math.max(min, val));

        // Example: min 0, max 200 and value 150 give 0.75.
        float nv = (val - min) / (max - min);
        // Moves at most 0.05 toward the target per call. Example: from 0.2 toward 0.75 it becomes
        // 0.25, and it takes 11 calls to arrive.
        smoothedValue = Math.min(smoothedValue + 0.05f, Math.max(smoothedValue
                - 0.05f, nv));

        int w = bounds.width();
        int h = bounds.height();
        // Center at 3/5 of the bounds height, in screen coordinates, since this draws straight
        // onto the target canvas and not into the cache.
        PointF c = new PointF(bounds.centerX(), bounds.top + bounds.height()
                * 3f / 5f);
        // Radius is 30 percent of the smaller side, and the stroke is 70 percent of the radius, so
        // the band is thick.
        float r = Math.min(w * 0.3f, h * 0.3f);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        RectF rc = new RectF(c.x - r, c.y - r, c.x + r, c.y + r);
        // The stroke is centered on the radius, so the band spans 0.65 r to 1.35 r.
        paint.setStrokeWidth(r * 0.7f);
        paint.setShader(new LinearGradient(rc.left, 0, rc.right, 0,
                CarscopeTables.getModeColorPair(5), null,
                Shader.TileMode.CLAMP));
        paint.setColor(Color.BLACK);

        // Starts at 9 o'clock. Each segment covers 5.7 of its 6 degrees, so 30 segments cover the
        // top half.
        float ang = 180;
        float a = 6;
        int n = 30;
        // The lit count rounds up. Example: 0.5 lights 15 segments, 0.51 lights 16 (30 * 0.51 =
        // 15.3), and 0 lights none.
        for (int i = 0; i < (n * smoothedValue); i++) {
            canvas.drawArc(rc, ang, 5.7f, false, paint);
            ang += a;
        }

        paint.setShader(null);
    }

    /**
     * Converts a sample to this gauge's numeric value. It is called with the current sample, with
     * the copy of the peak sample and with history samples. It is never called with currentSample
     * while peakShown is false.
     */
    public abstract float sampleValue(CarData sample);


    /**
     * Text drawn under the value on dial styles 1 to 6; defaults to the unit.
     */
    protected String getSubtitle() {
         return getUnit();
    }

    /**
     * Clears peakShown and drops the held peak sample. The shadow radius becomes 0.5 percent of the
     * display height; e.g. 5.4 px on a 1080 px display.
     */
    public void onResize() {
        peakShown = false;
        currentSample = null;
        WindowManager wm = (WindowManager)CarscopeApplication
                .getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        shadowRadius = display.getHeight() * 0.005f;
    }

    /**
     * Draws one frame of the gauge into bounds and does nothing until setBounds has been called.
     * The order is: for meter style 0 a live background circle, then the cached scale, then, only
     * while connected, the needle or marker and the text. While peakShown, the value comes from the
     * peak sample instead of the current one.
     */
    public final void drawGauge(Canvas canvas) {
        if (bounds != null) {
            // Read on every frame for the background and marker branches. The cache, however,
            // keeps the style it was built with until release clears it.
            int meterStyle = AppPreferences.getInstance().getMeterStyle();
            Paint paint = new Paint();
            // The style 0 background is drawn live rather than cached, because its gradient
            // changes with the alert and peakShown states.
            if (meterStyle == 0) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                int w = bounds.width();
                int h = bounds.height();

                PointF c = new PointF(bounds.centerX(), bounds.centerY());
                boolean warning = false;
                // Alert is evaluated only when not peakShown, so a peak gauge never flashes.
                if (!peakShown) {
                    warning = isAlert(CarDataManager.getInstance()
                            .getCurrentSample());
                    // Outside the peak state no peak copy is kept.
                    currentSample = null;
                }
                // The background circle has a radius of 45 percent of the bounds width, centered
                // in bounds.
                float r = w * 0.45f;

                Shader background;
                if (warning) {
                    long now = System.currentTimeMillis();
                    // Plain phase of the blink: from 500 to 1000 after the cycle start the normal
                    // gradient shows, and at other times the alert gradient shows.
                    if (now-lastFlashTime>=500 && now-lastFlashTime <= 1000) {
                        background = new LinearGradient(
                                bounds.left, bounds.top,
                                bounds.right, bounds.bottom,
                                new int[] {
                                        Color.rgb(0x2a, 0x2a, 0x2a),
                                        Color.BLACK },
                                null, Shader.TileMode.CLAMP);
                    } else {
                        // Alert phase: a radial gradient from black at 40 percent of the radius to
                        // the mode 1 background color at the edge.
                        background = new RadialGradient(bounds.centerX(),
                                bounds.centerY(), r,
                                new int[]{Color.BLACK,
                                        CarscopeTables
                                                .getModeBackgroundColor(1)},
                                new float[]{0.4f, 1}, Shader.TileMode.CLAMP);
                    }
                    // Starts a new blink cycle once a full second has passed.
                    if (now-lastFlashTime > 1000)
                        lastFlashTime = now;
                }
                else if (peakShown) {
                    // In the peak state the circle edge takes mode color 3, with the same gradient
                    // stops as the alert look.
                    background = new RadialGradient(
                            bounds.centerX(), bounds.centerY(), r,
                            new int[] {
                                    Color.BLACK,
                                    CarscopeTables.getModeColor(3) },
                            new float[] { 0.4f, 1 }, Shader.TileMode.CLAMP);
                }
                else {
                    // Normal state: the same dark diagonal gradient that the arc scale ticks use.
                    background = new LinearGradient(bounds.left, bounds.top,
                            bounds.right, bounds.bottom,
                            new int[] { Color.rgb(0x2a, 0x2a, 0x2a), Color.BLACK }, null,
                            Shader.TileMode.CLAMP);
                }

                paint.setShader(background);
                paint.setStyle(Paint.Style.FILL);

                // Drawn before the cached scale, so the scale bitmap's transparent areas show it.
                canvas.drawCircle(c.x, c.y, r, paint);

                paint.setShader(null);
            }

            // The cache is built once per bounds size and meter style; release sets it back to
            // null, so the next frame rebuilds it.
            if (cacheBitmap == null)
            {
                if (cacheBitmap != null)
                {
                    cacheBitmap.recycle();
                    cacheBitmap = null;
                }
                // ARGB_8888 keeps the transparency the live background circle needs.
                cacheBitmap =
                        Bitmap.createBitmap(bounds.width(),
                                bounds.height(), Bitmap.Config.ARGB_8888);
                Canvas cacheCanvas = new Canvas(cacheBitmap);
                // Starts the cache fully transparent.
                cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Style 0 uses the bezel plus one of the four scale routines; other styles use the
                // dial face plus a tick routine.
                int meterType = AppPreferences.getInstance().getMeterStyle();
                if (meterType == 0)
                {
                    Paint paint1 = new Paint();
                    paint1.setAntiAlias(true);
                    paint1.setFilterBitmap(true);
                    int w, h;

                    w = cacheCanvas.getWidth();
                    h = cacheCanvas.getHeight();
                    cacheCanvas.drawColor(Color.TRANSPARENT,
                            PorterDuff.Mode.CLEAR);

                    // The bezel bitmap is stretched over the whole cache, whatever its own size.
                    Bitmap bezel = GaugeBitmaps.getInstance().getBezel();

                    cacheCanvas.drawBitmap(bezel,new Rect(0, 0,
                            bezel.getWidth(), bezel.getHeight()),
                            new Rect(0, 0, w, h), paint1);

                    // gaugeType picks the cached scale, and drawGauge later picks the matching
                    // live marker with the same value.
                    switch (gaugeType)
                    {
                        case 1:
                            drawArcScale(cacheCanvas);
                            break;

                        case 2:
                            drawTwinScale(cacheCanvas);
                            break;

                        case 3:
                            int w1 = cacheCanvas.getWidth();
                            int h1 = cacheCanvas.getHeight();
                            // Same center (3/5 of the height) and radius (30 percent of the
                            // smaller side) as drawRingSegments, so the cached ring and the live
                            // segments line up.
                            PointF c1 = new PointF(w1 / 2f, h1 * 3f / 5f);
                            float r1 = Math.min(w1 * 0.3f, h1 * 0.3f);
                            Paint paint2 = new Paint();
                            paint2.setAntiAlias(true);
                            paint2.setStyle(Paint.Style.STROKE);
                            RectF rc1 = new RectF(c1.x - r1, c1.y - r1,
                                    c1.x + r1, c1.y + r1);

                            paint2.setStrokeWidth(r1 * 0.7f);
                            paint2.setColor(Color.TRANSPARENT);
                            cacheCanvas.drawArc(rc1, 180, 180, false, paint2);

                            break;

                        case 4:
                            drawBarScale(cacheCanvas);
                            break;
                    }
                }
                else
                {
                    Paint paint1 = new Paint();
                    paint1.setAntiAlias(true);
                    paint1.setFilterBitmap(true);
                    int w, h;

                    w = cacheCanvas.getWidth();
                    h = cacheCanvas.getHeight();

                    // Dial face for styles 1 to 6; a style outside that range gets the face with
                    // no ticks.
                    Bitmap bmpDestGauge = GaugeBitmaps.getInstance().getDialFace();

                    cacheCanvas.drawBitmap(bmpDestGauge,
                            new Rect(0, 0, bmpDestGauge.getWidth(),
                                    bmpDestGauge.getHeight()),
                            new Rect(0, 0, w, h), paint1);

                    // Each pair of styles shares one tick routine, and within a pair only the font
                    // color differs.
                    switch (meterType) {
                        case 1:
                        case 2:
                            drawDialTicks(cacheCanvas);
                            break;
                        case 3:
                        case 4:
                            drawSquareDial(cacheCanvas);
                            break;
                        case 5:
                        case 6:
                            drawRingDial(cacheCanvas);
                            break;
                    }
                }
            }


            paint.setFilterBitmap(true);
            paint.setDither(true);

            // Scales the cache from its own size into bounds, which places the static scale at the
            // gauge position.
            canvas.drawBitmap(cacheBitmap,
                    new Rect(0, 0, cacheBitmap.getWidth(),
                            cacheBitmap.getHeight()), bounds, paint);

            // While not connected only the background and the scale are drawn: no marker and no
            // value text.
            if (ConnectionManager.getInstance().isConnected()) {
                sampleValue(
                        CarDataManager.getInstance().getCurrentSample());

                // A new CarData is built from the peak sample on each frame while peakShown. It is
                // cleared when not peakShown.
                if (peakShown) {
                    currentSample = new CarData(
                            CarDataManager.getInstance().getPeakSample());
                } else {
                    currentSample = null;
                }

                if(meterStyle == 0) {
                    switch (gaugeType) {

                        // Needle for the arc scale. Its angle uses the same 135-degree start and
                        // 270-degree sweep as drawArcScale. Example: a smoothed value of 0.5 gives
                        // 270 degrees, pointing straight up.
                        case 1: {
                            float val = sampleValue(
                                    CarDataManager.getInstance()
                                            .getCurrentSample());

                            if (peakShown) {
                                val = sampleValue(currentSample);
                            }

                            float max = getMax();
                            float min = getMin();

                            val = Math.min(max, Math.max(min, val));

                            float nval = (val - min) / (max - min);

                            smoothedValue = Math.min(smoothedValue + 0.05f,
                                    Math.max(smoothedValue - 0.05f, nval));

                            // A smoothed 0 points at 135 degrees (lower left), and 1 points at
                            // 405, which is the same as 45 degrees (lower right).
                            float a = 135f + smoothedValue * 270;

                            int w = bounds.width();
                            int h = bounds.height();
                            PointF c = new PointF(bounds.centerX(),
                                    bounds.centerY());
                            float r = Math.min(w * 0.35f, h * 0.35f);
                            Path path = new Path();
                            // The tip is at 95 percent of the needle radius. The needle radius is
                            // 35 percent of the smaller side, so the tip ends inside the ring,
                            // which starts at 80 percent of 40 percent.
                            path.moveTo(
                                    (float) (c.x + r * 0.95
                                            * Math.cos(Math.toRadians(a))),
                                    (float) (c.y + r * 0.95
                                            * Math.sin(Math.toRadians(a))));
                            // A short tail extends 15 percent of the radius on the opposite side
                            // of the center.
                            path.lineTo(
                                    (float) (c.x + r * 0.15 *
                                            Math.cos(Math.toRadians(a - 180))),
                                    (float) (c.y + r
                                            * 0.15 *
                                            Math.sin(Math.toRadians(a - 180))));
                            Paint paint1 = new Paint();
                            paint1.setAntiAlias(true);
                            paint1.setStyle(Paint.Style.STROKE);
                            paint1.setColor(Color.WHITE);
                            paint1.setStrokeCap(Paint.Cap.ROUND);
                            // The stroke width scales with the radius, so the needle thickness
                            // stays proportional across gauge sizes.
                            paint1.setStrokeWidth(r * 0.05f);
                            paint1.setShadowLayer(shadowRadius, shadowRadius,
                                    1, Color.BLACK);

                            canvas.drawPath(path, paint1);
                            break;
                        }

                        // Short mark for the twin arc, moving over the same 240 to 300 degrees as
                        // the drawTwinScale segments.
                        case 2: {
                            float val = sampleValue(
                                    CarDataManager.getInstance()
                                            .getCurrentSample());

                            if (peakShown) {
                                val = sampleValue(currentSample);
                            }

                            float max = getMax();
                            float min = getMin();

                            val = Math.min(max, Math.max(min, val));

                            float nval = (val - min) / (max - min);

                            smoothedValue = Math.min(smoothedValue + 0.05f,
                                    Math.max(smoothedValue - 0.05f, nval));
                            // Example: a smoothed value of 0.5 gives 270 degrees, the top of the
                            // arc, straight above the center.
                            float a = 240f + smoothedValue * 60;
                            int w = bounds.width();
                            int h = bounds.height();
                            // Center below the gauge at 1.1 times the height, matching the center
                            // drawTwinScale used in cache coordinates.
                            PointF c = new PointF(bounds.centerX(),
                                    bounds.top +
                                            bounds.height() * 1.1f);
                            float r = Math.min(w * 0.75f, h * 0.75f);

                            Path path1 = new Path();

                            // The mark runs radially from r to 0.8 r, across the outer part of the
                            // band.
                            path1.moveTo(
                                    (float) (c.x + r * Math.cos(Math.toRadians(a))),
                                    (float) (c.y + r * Math.sin(Math.toRadians(a))));
                            path1.lineTo(
                                    (float) (c.x + r * 0.8 * Math.cos(Math.toRadians(a))),
                                    (float) (c.y + r * 0.8 * Math.sin(Math.toRadians(a))));

                            Paint paint1 = new Paint();
                            paint1.setAntiAlias(true);
                            paint1.setStyle(Paint.Style.STROKE);
                            paint1.setColor(Color.WHITE);
                            paint1.setStrokeCap(Paint.Cap.ROUND);
                            paint1.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);
                            // The stroke width is 3 percent of the radius, thinner than the arc
                            // needle.
                            paint1.setStrokeWidth(r * 0.03f);


                            canvas.drawPath(path1, paint1);
                            break;
                        }

                         case 3: {
                            drawRingSegments(canvas);
                            break;
                         }

                        // Vertical line for the bar scale, at the smoothed position along the
                        // band.
                        case 4: {
                            float val1 = sampleValue(
                                    CarDataManager.getInstance()
                                            .getCurrentSample());
                            if (peakShown) {
                                val1 = sampleValue(currentSample);
                            }

                            float max1 = getMax();
                            float min1 = getMin();

                            val1 = Math.min(max1, Math.max(min1, val1));


                            int w = bounds.width();
                            int h = bounds.height();

                            Paint paint1 = new Paint();
                            paint1.setAntiAlias(true);
                            paint1.setStyle(Paint.Style.STROKE);
                            paint1.setColor(Color.WHITE);
                            paint1.setStrokeCap(Paint.Cap.ROUND);
                            paint1.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);

                            // Same rectangle as in drawBarScale, shifted into bounds because this
                            // draws straight onto the target canvas.
                            RectF r2 = new RectF(w * 0.15f, h * 0.4f,
                                    w * 0.85f, h / 2f);
                            // Example: bounds 400 wide at left 100 give a band from 160 to 440.
                            r2.offset(bounds.left, bounds.top);
                            paint1.setStrokeWidth(w * 0.015f);

                            // Smoothed like the other markers, but without the 0.01 to 0.99 limit
                            // drawBar uses, so the line can reach either band end.
                            float nval = (val1 - min1) / (max1 - min1);
                            float valFactor = Math.min(smoothedValue + 0.05f,
                                    Math.max(smoothedValue - 0.05f, nval));
                            smoothedValue = valFactor;
                            Path path2 = new Path();
                            // The line extends 10 percent of the band height above and below the
                            // band. Example: band 160 to 440 with a value of 0.5 puts it at x 300.
                            path2.moveTo(
                                    r2.left + valFactor * r2.width(),
                                    r2.top - r2.height() * 0.1f);
                            path2.lineTo(
                                    r2.left +
                                            valFactor * r2.width(),
                                    r2.bottom + r2.height() * 0.1f);
                            canvas.drawPath(path2, paint1);
                            break;
                        }
                    }

                    Paint textPaint = new Paint();
                    textPaint.setAntiAlias(true);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);


                    // The text sits in twelfths of the bounds height: unit near 6.5/12, value near
                    // 7.5/12 and title near 9.5/12, all centered horizontally.
                    int height = bounds.height();
                    // Example: a height of 240 gives unitSize 12 and valSize 24.
                    float unitSize = height / 12f * 0.6f;
                    float valSize = height * 2f / 12f * 0.6f;

                    // Continuing the example: with top 0, the unit baseline lands at 130 + (24 +
                    // 12) / 2 = 148.
                    float unitYTop =
                            bounds.top + bounds.height() * 6.5f / 12f;
                    float unity =
                            unitYTop +
                                    (bounds.height() * 0.1f + unitSize) / 2;

                    float valueyTop =
                            bounds.top + bounds.height() * 7.5f / 12f;
                    float valuey =
                            valueyTop +
                                    (bounds.height() * 0.2f + valSize) / 2;

                    float titleyTop =
                            bounds.top + bounds.height() * 9.5f / 12f;
                    float titley =
                            titleyTop +
                                    (bounds.height() * 0.1f + unitSize) / 2;

                    // The unit and the title share one size; the value uses twice that size.
                    float x = bounds.centerX();
                    textPaint.setTextSize(unitSize);
                    canvas.drawText(getUnit(), x, unity, textPaint);
                    textPaint.setTextSize(unitSize);
                    canvas.drawText(getTitle(), x, titley, textPaint);
                    textPaint.setTextSize(valSize);


                    // Outside the peak state the text is the subclass formatSample of the current
                    // sample, in white.
                    if (!peakShown) {
                        canvas.drawText(formatSample(CarDataManager.getInstance()
                                .getCurrentSample()), x, valuey, textPaint);
                    } else {
                        // Active values come from the peak sample and are drawn in blue.
                        textPaint.setColor(Color.BLUE);
                        canvas.drawText(formatSample(currentSample), x, valuey,
                                textPaint);
                    }
                }
                else {
                    // Styles 1 to 6: an optional alert or peak glow, then the needle bitmap
                    // rotated about the center.
                    Paint ptNeedle = new Paint();
                    ptNeedle.setAntiAlias(true);
                    float nv;
                    boolean alert = false;
                    // In the peak state alert stays false, so only the peak glow below can appear.
                    if ( peakShown ) {
                        nv = sampleValue(currentSample);
                    }
                    else {
                        alert = isAlert(CarDataManager.getInstance()
                                .getCurrentSample());
                        nv = sampleValue(CarDataManager.getInstance()
                                .getCurrentSample());
                    }

                    final float max = getMax();
                    final float min = getMin();
                    // The value is clamped, normalized and smoothed as in the style 0 needles.
                    nv = Math.min(max, Math.max(min, nv));
                    nv = (nv - min) / (max - min);
                    smoothedValue = Math.min(smoothedValue + 0.05f,
                            Math.max(smoothedValue - 0.05f, nv));
                    // Same 90-degree start and 270-degree sweep as the dial tick routines.
                    // Example: a smoothed 0 points at 6 o'clock and 1 at 3 o'clock.
                    final float angle = 90 + 270 * smoothedValue;
                    final int w = bounds.width();
                    final int h = bounds.height();
                    final PointF c = new PointF(bounds.centerX(),
                            bounds.centerY());
                    float r;

                    // The alert glow draws during the first 500 of each blink cycle and after
                    // 1000, the same phases as the style 0 alert gradient.
                    if (alert) {
                        long now = System.currentTimeMillis();
                        // Example: if the cycle started 300 earlier the glow is drawn; if it
                        // started 700 earlier it is not.
                        if (now - lastFlashTime < 500 ||
                                now - lastFlashTime > 1000) {
                            switch (AppPreferences.getInstance()
                                    .getMeterStyle()) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    // Dial styles 1 to 4 show the alert as a small red glow at 30
                                    // degrees, on a radius of 0.77 of half the width. Other styles
                                    // tint the whole ring. Because alert is computed only when not
                                    // peakShown, this red glow and the blue one below never show
                                    // together.
                                    r = w / 2f * 0.77f;
                                    float x1 = (float) (c.x +
                                            Math.cos(Math.toRadians(30)) * r);
                                    float y1 = (float) (c.y +
                                            Math.sin(Math.toRadians(30)) * r);
                                    Shader background = new RadialGradient(
                                            x1, y1, w * 0.08f,
                                            new int[]{Color.argb(0xff, 0xff, 0xcc,
                                                    0xcc), Color.argb(0, 0xff, 0, 0)},
                                            new float[]{0.3f, 1},
                                            Shader.TileMode.CLAMP);

                                    ptNeedle.setShader(background);

                                    ptNeedle.setStyle(Paint.Style.FILL);
                                    ptNeedle.setColor(Color.BLACK);
                                    canvas.drawCircle(x1, y1, w * 0.08f, ptNeedle);
                                    ptNeedle.setShader(null);
                                    break;
                                // Styles 5 and 6, and any other value, tint the outer ring with
                                // translucent red from 40 percent of the radius outward.
                                default:

                                    // The glow radius is 40 percent of the width, which matches
                                    // the base radius drawRingDial uses.
                                    r = w * 0.4f;
                                    background = new RadialGradient(bounds.centerX(),
                                            bounds.centerY(), r,
                                            new int[]{Color.TRANSPARENT,
                                                    Color.argb(0x66, 0xff, 0, 0)},
                                            new float[]{0.4f, 1}, Shader.TileMode.CLAMP);
                                    ptNeedle.setShader(background);
                                    ptNeedle.setStyle(Paint.Style.FILL);
                                    ptNeedle.setColor(Color.BLACK);
                                    canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                                            r, ptNeedle);
                                    break;
                            }
                            // Starts a new blink cycle once more than a second has passed.
                            if ( now-lastFlashTime>1000) {
                                lastFlashTime = now;
                            }
                        }
                    }

                    // The peak glow uses the same layout as the alert glow, but in blue.
                    if ( peakShown ) {
                        switch (AppPreferences.getInstance()
                                .getMeterStyle()) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                // The peak marker is a blue glow at 60 degrees on the same
                                // radius as the alert glow.
                                r = w / 2f * 0.77f;
                                float x1 = (float) (c.x + Math.cos(Math.toRadians(60)) * r);
                                float y1 = (float) (c.y + Math.sin(Math.toRadians(60)) * r);
                                Shader background = new RadialGradient(
                                        x1, y1, w * 0.08f,
                                        new int[]{ Color.argb(0xff, 0xcc, 0xcc,
                                                0xff), Color.argb(0, 0, 0, 0xff) },
                                        new float[]{ 0.3f, 1 }, Shader.TileMode.CLAMP);

                                ptNeedle.setShader(background);
                                ptNeedle.setStyle(Paint.Style.FILL);
                                ptNeedle.setColor(Color.BLACK);
                                canvas.drawCircle(x1, y1, w * 0.08f, ptNeedle);
                                ptNeedle.setShader(null);
                                break;

                            // Styles 5 and 6 get a translucent blue ring tint.
                            default:
                                r = w * 0.4f;

                                background = new RadialGradient(bounds.centerX(), bounds.centerY(),
                                        r, new int[] {
                                        Color.TRANSPARENT,
                                        Color.argb(0x66, 0, 0, 0xff) },
                                        new float[]{ 0.4f, 1 }, Shader.TileMode.CLAMP);

                                ptNeedle.setShader(background);
                                ptNeedle.setStyle(Paint.Style.FILL);
                                ptNeedle.setColor(Color.BLACK);
                                canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                                        r, ptNeedle);
                                break;
                        }
                    }

                    // save and restore confine the rotation to the needle.
                    canvas.save();
                    // The needle bitmap is drawn with its long end to the left of the center,
                    // pointing at 180 degrees, so rotating by angle - 180 aims it at angle.
                    // Example: angle 90 rotates by -90, turning the left-pointing needle down to 6
                    // o'clock.
                    canvas.rotate(angle - 180, c.x, c.y);
                    final Bitmap bmpNeedle = GaugeBitmaps.getInstance().getDbNeedle();

                    // The needle length is 48 percent of the width. 70 percent of it lies on the
                    // pointing side of the center and 30 percent on the other.
                    r = w * 0.48f;
                    final float width = r;
                    // The height keeps the bitmap aspect ratio. Example: a 200 by 20 bitmap at
                    // width 240 is drawn 24 high.
                    final float height = bmpNeedle.getHeight() * width / bmpNeedle.getWidth();
                    // Bitmap filtering smooths the scaled needle.
                    ptNeedle.setAntiAlias(false);
                    ptNeedle.setFilterBitmap(true);
                    // Source is the whole bitmap, and the destination is centered vertically on
                    // the pivot.
                    canvas.drawBitmap(bmpNeedle,
                            new Rect(0, 0, bmpNeedle.getWidth(), bmpNeedle.getHeight()),
                            new RectF(c.x - width * 0.7f, c.y - height / 2, width * 0.3f + c.x, height / 2 + c.y), ptNeedle);

                    canvas.restore();
                }
            }

        }
    }

    /**
     * Draws the value bar through drawBackground, then the value right-aligned to end at 59
     * percent of the width and the unit left-aligned from 61 percent, leaving a 2 percent gap.
     * Because drawBackground uses the colors array, setColors must be called first.
     */
    public final void drawLabel(Canvas canvas, Rect rc) {
        Paint paint;

        // Runs first so that the text is drawn over the filled bar; it also advances
        // smoothedValue.
        drawBackground(canvas, rc);
        String strVal;
        // In the peak state the text shows the peak copy, and outside it the text shows the
        // current sample.
        if (peakShown) {
            currentSample = new CarData(
                    CarDataManager.getInstance().getPeakSample());
            strVal = formatSample(currentSample);
        } else {
            isAlert(CarDataManager.getInstance().getCurrentSample());
            currentSample = null;
            strVal = formatSample(CarDataManager.getInstance().getCurrentSample());
        }

        // The value text is half the rectangle height, and the unit is 30 percent of it.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);
        paint.setTextSize(rc.height() * 0.5f);
        paint.setTextAlign(Paint.Align.RIGHT);

        // The text is centered vertically by adding half the text size to the rectangle center.
        canvas.drawText(strVal, rc.left + rc.width() * 0.59f, rc.centerY() + paint.getTextSize() / 2, paint);
        paint.setTextSize(rc.height() * 0.3f);
        paint.setTextAlign(Paint.Align.LEFT);

        // The unit starts just right of the value, at 61 percent of the width.
        canvas.drawText(getUnit(), rc.left + rc.width() * 0.61f,
                rc.centerY() + paint.getTextSize() / 2, paint);

    }

    /**
     * Horizontal bar from the zero position to the smoothed value. It is blue normally or while
     * peakShown, and red while in alert. The value and unit text sit below it.
     */
    public final void drawBar(Canvas canvas, RectF rect) {

        // The normal and peak (active) gradients hold the same two colors, so only the alert state
        // changes the bar's look.
        int[] barColors = {Color.rgb(0x4a, 0xef, 0xff),
                Color.rgb(0x0c, 0xd6, 0xff)};

        float[] barDistrib = {0.4f, 0.6f};


        // Reddish pair for the alert state, without blinking here, unlike drawBackground.
        int[] barWarningColors = {Color.rgb(255, 149, 149), Color.rgb(255, 100, 100)};

        float[] barWarningDistrib = {0.4f, 0.6f};

        int[] barActiveColors = {Color.rgb(0x4a, 0xef, 0xff),
                Color.rgb(0x0c, 0xd6, 0xff)};

        float[] barActiveDistrib = {0.4f, 0.6f};

        float val;
        Paint paint;
        Shader grad;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        float min = getMin();
        float max = getMax();
        // The bar occupies 20 to 70 percent of the rectangle height, and the text baseline is at
        // 90 percent.
        final float top = rect.top + rect.height() * 0.2f;
        final float bottom = rect.top + rect.height() * 0.7f;

        // The peak copy is rebuilt here, and again before the text below.
        if (peakShown) {
            CarData sample =
                    CarDataManager.getInstance().getPeakSample();
            currentSample = new CarData(sample);
            val = sampleValue(currentSample);
            grad = new LinearGradient(0, top, 0, bottom, barActiveColors,
                    barActiveDistrib, Shader.TileMode.CLAMP);
        } else {
            boolean alert = isAlert(CarDataManager.getInstance()
                    .getCurrentSample());
            currentSample = null;
            val = sampleValue(CarDataManager.getInstance().getCurrentSample());
            if (alert) {
                grad = new LinearGradient(0, top, 0, bottom, barWarningColors, barWarningDistrib,
                        Shader.TileMode.CLAMP);
            } else {
                grad = new LinearGradient(0, top, 0, bottom, barColors, barDistrib,
                        Shader.TileMode.CLAMP);
            }
        }

        // The value is clamped to the range before it is normalized.
        val = Math.min(max, Math.max(min, val));

        float nval = (val - min) / (max - min);

        // The value is smoothed first and then kept between 0.01 and 0.99, so the bar always shows
        // a sliver and never quite fills the rectangle.
        nval =
                Math.min(0.99f, Math.max(0.01f,
                        Math.min(smoothedValue + 0.05f,
                                Math.max(smoothedValue - 0.05f, nval))));

        smoothedValue = nval;

        // Fraction of the width where zero lies. Example: range -20 to 80 gives 0.2. A value of 50
        // then fills from 0.2 to 0.7, and a value of -10 fills from 0.1 to 0.2.
        float zpos = (0 - min) / (max - min);

        // When min is 0 or more, zero lies at or left of the left edge, so the bar starts at 0.01.
        zpos = Math.max(0.01f, Math.max(zpos, 0));

        // min and max of the value and zero positions let the bar grow either way from zero. The
        // edges are capped at rect.right and truncated to whole pixels.
        final RectF bar1 =
                new RectF(
                        (int)Math.min(rect.right, rect.left + (rect.width() * Math.min(nval, zpos))),
                        top,
                        (int)Math.min(rect.right, (rect.left + (rect.width() * Math.max(nval, zpos)))),
                        bottom);

        // A blurred white rounded rectangle is drawn first as a glow, then the gradient body is
        // drawn inside it, inset by 2 percent of its height.
        paint.setMaskFilter(new BlurMaskFilter(bar1.height() * 0.05f,
                BlurMaskFilter.Blur.NORMAL));

        canvas.drawRoundRect(bar1, bar1.height() * 0.03f, bar1.height() * 0.03f, paint);
        paint.setMaskFilter(null);
        paint.setShader(grad);

        // The inset keeps the gradient body from covering the glow edge.
        final float inset = bar1.height() * 0.02f;
        final RectF bar2 = new RectF(bar1.left + inset, bar1.top + inset, bar1.right - inset,
                bar1.bottom - inset);

        canvas.drawRoundRect(bar2, bar2.height() * 0.03f, bar2.height() * 0.03f, paint);
        paint.setShader(null);


        // The value is read again for the text, so the text shows the unclamped and unsmoothed
        // value, even one outside the range.
        if (peakShown) {
            CarData sample =
                    CarDataManager.getInstance().getPeakSample();
            currentSample = new CarData(sample);
            val = sampleValue(currentSample);
        } else {
            isAlert(CarDataManager.getInstance().getCurrentSample());
            currentSample = null;
            val = sampleValue(CarDataManager.getInstance().getCurrentSample());
        }

        Paint text = new Paint();
        text.setAntiAlias(true);
        text.setColor(Color.WHITE);
        text.setStyle(Paint.Style.FILL);
        // Set before setTextSize, so the shadow offsets come from the paint's default text size.
        text.setShadowLayer(1, text.getTextSize() * 0.1f, text.getTextSize() * 0.1f,
                Color.BLACK);
        text.setTextSize(rect.height() * 0.28f);
        text.setTextAlign(Paint.Align.RIGHT);

        // The value ends at 59 percent of the width and the unit starts at 61 percent, as in
        // drawLabel.
        float x = rect.left + rect.width() * 0.59f;
        float y = rect.top + rect.height() * 0.9f;
        // Formatted with numberFormat directly rather than formatSample, so a subclass
        // formatSample does not change this text.
        canvas.drawText(numberFormat.format(val), x, y, text);
        text.setTextSize(rect.height() * 0.3f);
        text.setTextAlign(Paint.Align.LEFT);

        x = rect.left + rect.width() * 0.61f;
        canvas.drawText(getUnit(), x, y, text);

    }

    /**
     * Draws a live graph card: title, current value and unit in outerRect, and a grid with the
     * recent samples in rc. The newest sample is at the left edge of rc, and older samples move
     * right over 10000 time units. The grid rows come from the subclass range and labelStep,
     * without the drawHistory overrides.
     */
    public final void drawGraph(Canvas canvas, RectF outerRect, RectF rc) {
        float val;
        float val0 = 0;
        float val1 = 0;
        Paint paint;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 0, 0x22));
        // A dark blue fill behind the whole card, then the plot rectangle with the same diagonal
        // gradient as drawHistory.
        canvas.drawRect(outerRect, paint);
        paint.setShader(new LinearGradient(rc.left, rc.bottom, rc.right,
                rc.top, new int[] { Color.BLACK, Color.rgb(0x00, 0x00, 0x88) }, null,
                Shader.TileMode.CLAMP));
        canvas.drawRect(rc, paint);
        paint.setShader(null);
        // 5 percent margins top and bottom in rc; h is the plotting height.
        final float top = rc.top + rc.height() * 0.05f;
        final float bottom = rc.top + rc.height() * 0.95f;
        final float h = bottom - top;
        paint.setColor(Color.rgb(0xcc, 0xcc, 0xff));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(h * 0.2f);
        paint.setTextAlign(Paint.Align.LEFT);

        // The title is placed at the top-left of the card, in pale blue.
        canvas.drawText(getTitle(), outerRect.left + outerRect.width() * 0.05f,
                top + paint.getTextSize(), paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(h * 0.4f);
        paint.setTextAlign(Paint.Align.RIGHT);

        // The current value is right-aligned near the right edge of the card and centered
        // vertically.
        String strVal = formatSample(CarDataManager.getInstance().getCurrentSample());
        canvas.drawText(strVal, outerRect.right - outerRect.width() * 0.05f,
                outerRect.centerY() + paint.getTextSize() / 2, paint);

        paint.setColor(Color.rgb(0xcc, 0xcc, 0xff));
        paint.setTextSize(h * 0.15f);
        canvas.drawText(getUnit(), outerRect.right - outerRect.width() * 0.05f,
                bottom, paint);

        paint.setColor(Color.rgb(0x99, 0x99, 0xcc));
        paint.setStrokeWidth(2);


        val0 = getMin();
        val1 = getMax();
        // Rows and labels use labelStep. Example: 0 to 100 by 20 gives 5 rows and 6 lines.
        float inc = createScale().labelStep;


        // Row count, truncated as in drawHistory.
        int nrows = (int) ((val1 - val0) / inc);
        for (int irow = 0; irow <= nrows; irow++) {
            if (irow == 0 || irow == nrows) {
                paint.setStrokeWidth(2);
            }
            else {
                paint.setStrokeWidth(1);
            }
            canvas.drawLine(rc.left, top + (float) h / nrows * irow,
                    rc.right, top + (float) h / nrows * irow, paint);
        }

        // A null or empty list draws only the grid and labels.
        List<CarData> data =
                CarDataManager.getInstance().getRecentSamples();
        if (data != null && data.size() > 0) {
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);

            Path path = new Path();
            boolean fstart = false;

            // The last list element is taken as the newest, and its time is the reference for the
            // window. If it is null, an empty path is drawn.
            CarData sample = data.get(data.size() - 1);
            if (sample != null) {
                int delta = sample.getTime();

                for (int i = data.size() - 1; i >= 0; i--) {
                    sample = data.get(i);
                    // The first sample more than 10000 older than the newest is still added as the
                    // last point, and then the loop stops.
                    boolean stop =
                            (delta - sample.getTime()) > 10000;

                    val = sampleValue(sample);

                    val = Math.min(val1, Math.max(val0, val));

                    // Age maps left to right. Example: newest 50000 and a sample at 45000 with rc
                    // 400 wide put it at rc.left + 200.
                    float x = rc.left + (delta - sample.getTime())
                            * (rc.width() / 10000f);

                    // val0 maps to bottom and val1 to top, as in drawHistory.
                    float y = bottom - (val - val0)
                            * ((bottom - top) / (val1 - val0));

                    if (!fstart) {
                        fstart = true;
                        path.moveTo(x, y);
                    }
                    else {
                        path.lineTo(x, y);
                    }


                    // Ends the walk after the first point beyond the window, so older samples are
                    // never visited.
                    if (stop)
                        break;
                }
            }
            paint.setColor(Color.RED);
            canvas.drawPath(path, paint);

        }

        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(decimals);
        formatter.setMinimumFractionDigits(decimals);

        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);
        paint.setTextSize(rc.height() * 0.08f);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setStyle(Paint.Style.FILL);

        // Labels count up from the bottom and are right-aligned at 98 percent of rc width. An
        // exact zero prints as "0".
        for (int irow = 0; irow <= nrows; irow++)
        {
            val = inc * irow + val0;
            if (val == 0)
            {
                // The row position is counted up from the bottom, plus half the text size to sit
                // near its grid line.
                canvas.drawText("0", rc.left + rc.width() * 0.98f, h / nrows
                        * (nrows - irow) + top + paint.getTextSize() / 2,
                        paint);
            }
            else
            {
                canvas.drawText(formatter.format(inc * irow + val0),
                        rc.left + rc.width() * 0.98f, h / nrows
                                * (nrows - irow) + top + paint.getTextSize() / 2,
                        paint);
            }
        }
    }

    /**
     * Draws a trend card: title, current value and unit in outerRect; a magenta line of the last
     * 10000 time units clipped to topRect; and a vertical scale with tick marks and labels in
     * bottomRect. The line maps time and value as drawGraph does, with the newest sample at the
     * left.
     */
    public final void drawTrend(Canvas canvas, RectF outerRect, RectF topRect,
                                RectF bottomRect) {
        float val;
        Paint paint;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(outerRect.height() * 0.2f);
        paint.setShadowLayer(1, paint.getTextSize() * 0.1f, paint.getTextSize() * 0.1f,
                Color.BLACK);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = outerRect.left + outerRect.width() * 0.05f;
        float y = outerRect.top + outerRect.height() * 0.3f;
        canvas.drawText(getTitle(), x, y, paint);


        paint.setColor(Color.WHITE);
        paint.setTextSize(outerRect.height() * 0.35f);
        paint.setShadowLayer(1, paint.getTextSize() * 0.1f, paint.getTextSize() * 0.1f,
                Color.BLACK);
        paint.setTextAlign(Paint.Align.RIGHT);

        // The value is right-aligned to end at 65 percent of the width, and the unit starts at 70
        // percent.
        x = outerRect.left + outerRect.width() * 0.65f;
        y = outerRect.top + outerRect.height() * 0.8f;

        // For sensor code 26 the value text is centered on the card instead.
        if (sensorType == 26) {
            paint.setTextAlign(Paint.Align.CENTER);
            x = outerRect.left + outerRect.width() * 0.5f;
            String str =
                    formatSample(CarDataManager.getInstance().getCurrentSample());
            canvas.drawText(str, x, y, paint);
        }
        else {
            String str =
                    formatSample(CarDataManager.getInstance().getCurrentSample());
            canvas.drawText(str, x, y, paint);
        }



        // The unit shares the value baseline at 80 percent of the card height.
        paint.setColor(Color.WHITE);
        paint.setTextSize(outerRect.height() * 0.12f);
        paint.setShadowLayer(1, paint.getTextSize() * 0.1f, paint.getTextSize() * 0.1f,
                Color.BLACK);
        paint.setTextAlign(Paint.Align.LEFT);
        x = outerRect.left + outerRect.width() * 0.7f;
        canvas.drawText(getUnit(), x, y, paint);
        // Dropped so the trend line and scale lines draw without a shadow.
        paint.clearShadowLayer();


        paint.setColor(Color.rgb(0x99, 0x99, 0xcc));
        final float min = getMin();
        final float max = getMax();
        final float inc = createScale().labelStep;

        // Row count from labelStep, used only for the scale in bottomRect.
        final int nrows = (int) ((max - min) / inc);
        canvas.save();
        // Clipping keeps the trend line inside topRect even when values or the last point fall
        // outside it; restore removes the clip.
        canvas.clipRect(topRect);
        final List<CarData> data = CarDataManager.getInstance()
                .getRecentSamples();
        if (data != null && data.size() > 0) {
            Path path = new Path();
            CarData sample = data.get(data.size() - 1);
            if (sample != null) {
                // The newest sample's time anchors the left edge of topRect.
                int delta = sample.getTime();
                boolean fstart = false;
                for (int i = data.size() - 1; i >= 0; i--) {
                    sample = data.get(i);
                    boolean stop = (delta - sample.getTime()) > 10000;
                    val = sampleValue(sample);
                    val = Math.min(max, Math.max(min, val));
                    // Example: topRect 300 wide and a sample 5000 older than the newest put it at
                    // left + 150.
                    float jx = topRect.left + (delta - sample.getTime())
                            * (topRect.width() / 10000f);
                    // min maps to the bottom of topRect and max to its top.
                    float jy = topRect.bottom - (val - min)
                            * (topRect.height() / (max - min));
                    if (!fstart) {
                        fstart = true;
                        path.moveTo(jx, jy);
                    }
                    else {
                        path.lineTo(jx, jy);
                    }

                    if (stop) {
                        break;
                    }
                }
            }


            paint.setStrokeWidth(topRect.height() * 0.03f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(0xfc, 0x51, 0xe7));

            canvas.drawPath(path, paint);

        }
        // Ends the clip so the scale below can draw in bottomRect.
        canvas.restore();


        // A vertical white axis at 30 percent of bottomRect width, with a stroke 2 percent of its
        // width.
        paint.setStrokeWidth(bottomRect.width() * 0.02f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);

        // The tick marks meet this axis: normal ones from 20 to 30 percent, and the two ends from
        // 10 to 40 percent.
        x = bottomRect.left + bottomRect.width() * 0.3f;
        canvas.drawLine(x,
                bottomRect.top, x, bottomRect.bottom, paint);
        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(decimals);
        formatter.setMinimumFractionDigits(decimals);

        paint.setColor(Color.WHITE);
        paint.setTextSize(bottomRect.height() * 0.07f);
        paint.setTextAlign(Paint.Align.LEFT);

        for (int irow = 0; irow <= nrows; irow++)
        {
            paint.setStyle(Paint.Style.FILL);
            // The shadow is set again each row because it is cleared after the label, so only
            // labels get a shadow.
            paint.setShadowLayer(1, paint.getTextSize() * 0.1f, paint.getTextSize() * 0.1f,
                    Color.BLACK);
            final float xLab = bottomRect.left + bottomRect.width() * 0.5f;
            float h = bottomRect.height();
            // Row 0 sits at the bottom of bottomRect and row nrows at its top.
            float yLab = bottomRect.top +
                    (h / nrows) * (nrows - irow);
            // Zero is labelled with the unit appended, as "0 " plus getUnit; other labels are
            // numbers only.
            if (irow * inc + min == 0) {
                canvas.drawText("0 " + getUnit(), xLab,
                        yLab + paint.getTextSize() / 3, paint);
            }
            else {
                canvas.drawText(formatter.format(inc * irow + min), xLab,
                        yLab + paint.getTextSize() / 3, paint);
            }

            // The tick line that follows is drawn without a shadow, in stroke style.
            paint.clearShadowLayer();
            paint.setStyle(Paint.Style.STROKE);
            float x1 = bottomRect.left + bottomRect.width() * 0.2f;
            float x2 = bottomRect.left + bottomRect.width() * 0.3f;
            // The first and last rows get longer ticks that span both sides of the axis.
            if (irow == 0 || irow == nrows) {
                x1 = bottomRect.left + bottomRect.width() * 0.1f;
                x2 = bottomRect.left + bottomRect.width() * 0.4f;
            }
            canvas.drawLine(x1, yLab, x2, yLab, paint);
        }
    }


    /**
     * Takes effect on the next draw. Each draw method then rebuilds currentSample from the peak
     * sample, or clears it.
     */
    public final void setPeakShown(boolean peakShown) {
        this.peakShown = peakShown;
    }

    /**
     * drawGauge does nothing until this is called; the rectangle is kept as given, not copied.
     */
    public final void setBounds(Rect rect) {
        bounds = rect;
    }

    /**
     * drawBackground uses this array for the normal state and the plain blink phase.
     */
    public final void setColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * The default scale passes 1.0 for all three step arguments. Every draw method divides the
     * range by these steps, so subclasses with large ranges override this to get fewer ticks and
     * labels.
     */
    protected ScaleRange createScale() {
        return new ScaleRange(this, 1.0f, 1.0f, 1.0f);
    }


    /**
     * Fills rc from the zero position to the smoothed value with a bottom-to-top gradient. It uses
     * the colors array normally and mode pair 3 while peakShown, and alternates with mode pair 1
     * while in alert. setColors must have been called first. Unlike drawBar, the value may reach
     * either end of rc.
     */
    public final void drawBackground(Canvas canvas, Rect rc) {
        GradientDrawable gaugeGrad;
        float val;

        if (peakShown) {
            CarData sample =
                    CarDataManager.getInstance().getPeakSample();
            currentSample = new CarData(sample);
            val = sampleValue(currentSample);
            gaugeGrad =
                    new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                            CarscopeTables.getModeColorPair(3));
        }
        else {
            boolean alert = isAlert(CarDataManager.getInstance()
                    .getCurrentSample());
            currentSample = null;

            val = sampleValue(CarDataManager.getInstance().getCurrentSample());
            if (alert)
            {
                long now = System.currentTimeMillis();
                if (now-lastFlashTime>=500 && now-lastFlashTime <= 1000)
                {
                    gaugeGrad =
                            new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                }
                else
                {
                    gaugeGrad =
                            new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                                    CarscopeTables.getModeColorPair(1));
                    if ( now-lastFlashTime>1000) lastFlashTime = now;
                }
            }
            else
            {
                gaugeGrad =
                        new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            }
        }

        final float max = getMax();
        final float min = getMin();
        float nval = Math.min(max, Math.max(min, val));
        nval = (nval - min) / (max - min);
        // zpos briefly holds the upper limit of the smoothing step before it is reused for the
        // zero position.
        float zpos = smoothedValue + 0.05f;
        nval = Math.min(zpos, Math.max(smoothedValue - 0.05f, nval));
        smoothedValue = nval;

        // Unlike drawBar, the zero position is floored at 0, not 0.01. Example: min 0 starts the
        // fill at the left edge.
        zpos = (0 - min) / (max - min);
        zpos = Math.max(zpos, 0);

        // Taking the smaller of the value and zero positions as the left edge lets negative values
        // fill leftward from zero. Example: range -50 to 50 with a smoothed 0.25 fills from 25 to
        // 50 percent of rc.
        int x1 = (int)Math.min(rc.right, rc.left + (rc.width() * Math.min(nval, zpos)));
        int y1 = rc.top;
        int x2 = (int)Math.min(rc.right, rc.left + (rc.width() * Math.max(nval, zpos)));
        int y2 = rc.bottom;
        // The drawable bounds are set on every call, so the gradient stretches over just the
        // filled part.
        gaugeGrad.setBounds(new Rect(x1, y1, x2, y2));
        gaugeGrad.draw(canvas);

    }

    /**
     * Abstract; not called anywhere in this class.
     */
    public abstract boolean hasValue();

    /**
     * Default never alerts, so the blink and the red looks appear only for subclasses that
     * override this.
     */
    public boolean isAlert(CarData data) { return false; }

    public abstract float getMax();

    /**
     * Converts the sample through sampleValue and formats it with numberFormat, which rounds to a
     * whole number by default. Example: 12.6 gives "13".
     */
    public String formatSample(CarData val) {
        final float _val = sampleValue(val);
        return numberFormat.format(_val);
    }

    public abstract float getMin();

    public abstract String getTitle();

    public abstract String getValueText();

    @Override
    public void finalize() {
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }

    public abstract String getUnit();

    /**
     * Default is no labels.
     */
    public String[] getLabels() {
        return null;
    }

    public final int getSensorType() {
        return sensorType;
    }

    /**
     * Connects the gauge to its views and prepares drawHistory: it stores the overlay surface and
     * text views, and shows a title and unit chosen for the sensor and car state. The surface
     * holder and handler come last, and drawHistory needs both. Because the Handler is created
     * with no arguments, it must be called on a thread that has a Looper.
     */
    public final void init(SurfaceView view, TextView status,
                           TextView value, TextView unit, CarState carState) {
        overlaySurface = view;
        // Places the overlay surface in the media overlay layer, above another SurfaceView in the
        // same window.
        overlaySurface.setZOrderMediaOverlay(true);
        statusText = status;
        valueText = value;
        unitText = unit;
        // Starts from the subclass title. Paired sensor codes replace it with the numbered string
        // when the car state has both channels, or with the general string otherwise. Example:
        // code 4 with both AF correction flags shows AF_CORRECT1, and with either one missing
        // shows AF_CORRECT.
        String str = getTitle();


        // Codes 4, 6, 10, 13, 15, 18, 19, 29 and 31 take the first string of their pair; codes 5,
        // 7, 11, 14, 16, 33, 34, 30 and 32 take the second.
        if (sensorType == 4) {

            if (carState.hasAfCorrect1() && carState.hasAfCorrect2()) {
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AF_CORRECT1);
            } else {
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AF_CORRECT);
            }
        }
        else if (sensorType == 5) {
            if (carState.hasAfCorrect1() && carState.hasAfCorrect2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AF_CORRECT2);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AF_CORRECT);
        }
        else if (sensorType == 6) {
            if (carState.hasAfLearn1() && carState.hasAfLearn2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AF_LEARN1);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AF_LEARN);
        }
        else if (sensorType == 7) {
            if (carState.hasAfLearn1() && carState.hasAfLearn2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AF_LEARN2);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AF_LEARN);
        }
        else if (sensorType == 10) {
            if (carState.hasThrottle1() && carState.hasThrottle2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.THROTTLE1);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.THROTTLE);
        }
        else if (sensorType == 11) {
            if (carState.hasThrottle1() && carState.hasThrottle2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.THROTTLE2);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.THROTTLE);
        }
        else if (sensorType == 13) {
            if (carState.hasO2Volt1() && carState.hasO2Volt2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.O2_VOLT1);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.O2_VOLT);
        }
        else if (sensorType == 14) {
            if (carState.hasO2Volt1() && carState.hasO2Volt2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.O2_VOLT2);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.O2_VOLT);
        }
        else if (sensorType == 15) {
            if (carState.hasAirflow1() &&
                    carState.hasAirflow2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AIRFLOW1);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AIRFLOW);
        }
        else if (sensorType == 16) {
            if (carState.hasAirflow1() &&
                    carState.hasAirflow2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AIRFLOW2);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AIRFLOW);
        }
        else if (sensorType == 18) {
            if (carState.hasAccel1() &&
                    carState.hasAccel2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.ACCEL1);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.ACCEL);
        }
        else if (sensorType == 33) {
            if (carState.hasAccel1() &&
                    carState.hasAccel2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.ACCEL2);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.ACCEL);
        }
        else if (sensorType == 19) {
            if (carState.hasAccelVolt1() && carState.hasAccelVolt2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.ACCEL_VOLT1);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.ACCEL_VOLT);
        }
        else if (sensorType == 34) {
            if (carState.hasAccelVolt1() && carState.hasAccelVolt2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.ACCEL_VOLT2);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.ACCEL_VOLT);
        }
        else if (sensorType == 29) {
            if (carState.hasThrottleVolt1() &&
                    carState.hasThrottleVolt2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.THROTTLE_VOLT1);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.THROTTLE_VOLT);
        }
        else if (sensorType ==
                30) {
            if (carState.hasThrottleVolt1() &&
                    carState.hasThrottleVolt2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.THROTTLE_VOLT2);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.THROTTLE_VOLT);
        }
        else if (sensorType == 31) {
            if (carState.hasAirflowFreq1() &&
                    carState.hasAirflowFreq2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AIRFLOW_FREQ1);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AIRFLOW_FREQ);
        }
        else if (sensorType == 32) {
            if (carState.hasAirflowFreq1() &&
                    carState.hasAirflowFreq2())
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AIRFLOW_FREQ2);
            else
                str = CarscopeApplication.getInstance().getResources()
                        .getString(R.string.AIRFLOW_FREQ);
        }



        statusText.setText(str);

        String unitStr = getUnit();

        // Same sensor and vehicle combination as the 0 to 1600 scale override in drawHistory, so
        // the unit matches that scale.
        if ((sensorType == 15 ||
                sensorType == 16)
                && ( carState.getVehicleType()
                == 8
                || carState.getVehicleType() == 9)) {
            unitStr = CarscopeApplication.getInstance().getResources()
                    .getString(R.string.AIR_HZ_UNIT);
        }


        if ((sensorType == 10 ||
                sensorType == 11) &&
                (carState.getVehicleType() == 2 ||
                        carState.getVehicleType() == 3 ||
                        carState.getVehicleType() == 4 ||
                        carState.getVehicleType() == 8)) {
            unitStr = CarscopeApplication.getInstance().getResources()
                    .getString(R.string.THROTTLE_VOLT_UNIT);
        }

        // Same combination as the 0 to 5 three-decimal override in drawHistory.
        unitText.setText(unitStr);

        // Stored for drawHistory, which locks and posts its canvas.
        surfaceHolder = overlaySurface.getHolder();

        // Bound to the calling thread's Looper, which is where SetTextTask will run.
        handler = new Handler();
    }

    /**
     * Recycles the cached scale so the next drawGauge rebuilds it with the current meter style and
     * bounds size. It drops the subclass view references and moves the marker to the zero
     * position.
     */
    public final void release() {

        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }

        topLabel = null;
        bottomLabel = null;
        unitLabel = null;
        gaugeView = null;
        // The zero position is floored at 0. Example: range -20 to 80 starts the marker at 0.2,
        // and min 10 gives a negative value, so it starts at 0.
        smoothedValue =
                Math.max((0 - getMin()) / (getMax() - getMin()), 0);
    }
}

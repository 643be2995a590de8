/*
 * Renders the simple three-row graph screen. surfaceChanged lays out a label column and a bar area
 * for each row, plus a bottom time-scale strip. drawFrame paints a black background, the "0" and
 * "10sec" labels and each non-null slot's graph, and a touch release inside a bar opens that
 * slot's chooser. surfaceChanged must run first, because drawFrame reads titleRect.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;

final class BasicGraphSurfaceCallback extends SurfaceRenderer {
    final CarscopeGraph graph;
    private RectF[] barRects = new RectF[3];
    private RectF[] labelRects = new RectF[3];
    private RectF titleRect = null;

    public BasicGraphSurfaceCallback(CarscopeGraph carscopeGraph) {
        super(carscopeGraph);
        this.graph = carscopeGraph;
    }

    @Override
    public final void drawFrame(Canvas canvas) {
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            // The text is 60% of the strip height. For a 50-high strip, that gives 30 pixels, and
            // the baseline sits at top + (50 + 30) / 2 = top + 40.
            mPaint.setTextSize(this.titleRect.height() * 0.6f);
            mPaint.setColor(Color.rgb(204, 204, 255));
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("0", this.titleRect.left + this.titleRect.width() * 0.01f, this.titleRect.top + (this.titleRect.height() + mPaint.getTextSize()) / 2.0f, mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("10sec", this.titleRect.right - this.titleRect.width() * 0.01f, this.titleRect.top + (this.titleRect.height() + mPaint.getTextSize()) / 2.0f, mPaint);
            for (int i = 0; i < this.barRects.length; i++) {
                if (this.graph.graphSlots[i] != null) {
                    this.graph.graphSlots[i].drawGraph(canvas, this.labelRects[i], this.barRects[i]);
                }
            }
        }
    }

    @Override
    public final void onTouchUp(float x, float y) {
        // The first bar that contains the point decides the slot; bars not yet laid out are
        // skipped.
        for (int i = 0; i < 3; i++) {
            if (this.barRects[i] != null && this.barRects[i].contains(x, y)) {
                this.graph.showGraphChooser(i);
                return;
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        try {
            float leftMargin = this.surfaceWidth * 0.28f;
            float rightMargin = this.surfaceWidth * 0.72f;
            float graphHeight = this.surfaceHeight * 0.3f;
            float topMargin = this.surfaceHeight * 0.02f;
            float verticalMarginRatio = this.surfaceHeight * 0.01f;

            // Rows are 30% of the height with 1% gaps, starting at 2%, so their tops fall at 2%,
            // 33% and 64%. The bars span from 28% of the width to the right edge.
            for (int i = 0; i < 3; i++) {
                this.labelRects[i] = new RectF(0.0f, topMargin, leftMargin, topMargin + graphHeight);
                this.barRects[i] = new RectF(leftMargin, topMargin, leftMargin + rightMargin, topMargin + graphHeight);
                topMargin += graphHeight + verticalMarginRatio;
            }
            // The loop leaves topMargin at 95%, so the time-scale strip takes the last 5% of the
            // height, under the bars only.
            this.titleRect = new RectF(leftMargin, topMargin, this.surfaceWidth, this.surfaceHeight);
        } catch (Exception e) {
        }
    }
}

/*
 * Renders the advanced graph screen: three stacked trend cells above a ten-step time axis.
 * surfaceChanged picks a color scheme from AppPreferences and computes the raw cell bounds. The
 * first drawFrame after that paints all static artwork into cachedBitmap and records the left,
 * middle, grid and right rectangles of each cell. Every frame then draws that bitmap and lets each
 * non-null graph slot draw its trend into those rectangles. onTouchUp maps a tap on a middle bar
 * to the graph chooser for that slot. surfaceChanged must succeed before the first drawFrame,
 * because the cache build reads its colors and cellRects.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import jp.co.welvivia.app.CarscopeFA20.CarscopeRealtimeActivityBase.CoordRectF;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class AdvancedGraphSurfaceCallback extends SurfaceRenderer {
    /**
     * Eleven axis labels, one per tick. drawAxis spaces the ticks by width / (length - 1), so
     * changing the count re-spaces them.
     */
    private final String[] tickLabels;
    private final float leftWidthRatio;
    private final float middleWidthRatio;
    private final float restWidthRatio;
    /**
     * A translucent overlay on each middle bar, graded over the cell height: black at the top,
     * white from 15% of the height down.
     */
    private final int[] centerColors;
    private final float[] centerStops;
    /**
     * A horizontal shadow across each middle bar: dark in the outer 5% on each side and clear in
     * between.
     */
    private final int[] sideShadowColors;
    private final float[] sideShadowStops;
    /**
     * Border gradient. buildCache draws it bottom-to-top for the inner outline, then top-to-bottom
     * for the divider and the outer outline.
     */
    private final int[] borderColors;
    private final float[] borderStops;
    final CarscopeGraph graph;
    /**
     * With three cells and one column, the layout is three full-width rows; surfaceChanged derives
     * rows from these two values.
     */
    private int cellCount;
    private int columns;
    private int rows;
    /**
     * Raw cell bounds from surfaceChanged. The four lists below are rebuilt from it in buildCache
     * and share its indices, so index i is the same cell in every list.
     */
    private ArrayList cellRects;
    private ArrayList leftBars;
    private ArrayList middleBars;
    private ArrayList gridRects;
    private ArrayList rightRects;
    private CoordRectF axisRect;
    private float axisBottomInset;
    private float axisTopInset;
    private float leftMargin;
    private float rightMargin;
    private float cellPaddingY;
    private float cellPaddingX;
    private float barStroke;
    private float gridStroke;
    private float axisStroke;
    private float textSize;
    /**
     * Colors for the active scheme, assigned in surfaceChanged; they stay null until it first
     * succeeds.
     */
    private int[] bgColors;
    private float[] bgPositions;
    private int[] glowColors;
    private float[] glowPositions;
    private int[] leftBarColors;
    private float[] leftBarStops;
    private int[] rightBarColors;
    private float[] rightBarStops;
    /**
     * Holds the static artwork. It is null until the first drawFrame, and it is cleared again by a
     * layout change or by surfaceDestroyed.
     */
    private Bitmap cachedBitmap;

    private AdvancedGraphSurfaceCallback(CarscopeGraph carscopeGraph) {
        super(carscopeGraph);
        this.tickLabels = new String[]{"0 sec", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        this.leftWidthRatio = 0.3f;
        this.middleWidthRatio = 0.63f;
        this.restWidthRatio = 0.7f;
        this.centerColors = new int[]{Color.argb(51, 0, 0, 0), Color.argb(51, 255, 255, 255)};
        this.centerStops = new float[]{0.0f, 0.15f};
        this.sideShadowColors = new int[]{Color.argb(102, 0, 0, 0), Color.argb(0, 0, 0, 0), Color.argb(0, 0, 0, 0), Color.argb(102, 0, 0, 0)};
        this.sideShadowStops = new float[]{0.0f, 0.05f, 0.95f, 1.0f};
        this.borderColors = new int[]{Color.rgb(250, 250, 250), Color.rgb(138, 142, 144), Color.rgb(255, 255, 255), Color.rgb(133, 139, 141)};
        this.borderStops = new float[]{0.0f, 0.25f, 0.6f, 1.0f};
        this.cellCount = 3;
        this.columns = 1;
        this.rows = 0;
        this.cellRects = null;
        this.leftBars = null;
        this.middleBars = null;
        this.gridRects = null;
        this.rightRects = null;
        this.axisRect = null;
        this.axisBottomInset = 0.0f;
        this.axisTopInset = 0.0f;
        this.leftMargin = 0.0f;
        this.rightMargin = 0.0f;
        this.cellPaddingY = 0.0f;
        this.cellPaddingX = 0.0f;
        this.barStroke = 0.0f;
        this.gridStroke = 0.0f;
        this.axisStroke = 0.0f;
        this.textSize = 0.0f;
        this.cachedBitmap = null;
        this.graph = carscopeGraph;
    }

    /* synthetic */ AdvancedGraphSurfaceCallback(CarscopeGraph activity, byte b) {
        // Forwards to the private constructor; the byte argument is ignored.
        this(activity);
    }

    /**
     * Paints everything that does not change between frames: two full-surface vertical gradients,
     * then each cell's bars, overlays, grid and border, then the axis. It also fills the four
     * per-cell lists that drawFrame and onTouchUp read, so those lists exist only after the first
     * build.
     */
    private void buildCache() {
        this.cachedBitmap = Bitmap.createBitmap(this.surfaceWidth, this.surfaceHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.cachedBitmap);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) this.surfaceHeight, this.bgColors, this.bgPositions, Shader.TileMode.CLAMP));
        canvas.drawRect(new Rect(0, 0, this.surfaceWidth, this.surfaceHeight), mPaint);
        mPaint.setShader(null);
        // Glow band: transparent at 35% and 65% of the height, and half opaque at 50%.
        mPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) this.surfaceHeight, this.glowColors, this.glowPositions, Shader.TileMode.CLAMP));
        canvas.drawRect(new Rect(0, 0, this.surfaceWidth, this.surfaceHeight), mPaint);
        mPaint.setShader(null);
        // New lists on every build, so a rebuild after a size change never mixes rects from the
        // old layout.
        this.leftBars = new ArrayList();
        this.middleBars = new ArrayList();
        this.gridRects = new ArrayList();
        this.rightRects = new ArrayList();

        for (CoordRectF rect : (ArrayList<CoordRectF>) this.cellRects) {
            CoordRectF insetRect = rect.insetCopy(this.cellPaddingX, this.cellPaddingY);
            // The cell is split by width at 30% and 93%. For a 1536-wide cell starting at 0, the
            // left bar is 0 to 460.8, the middle bar is 460.8 to 1428.48 and the right area is
            // 1428.48 to 1536.
            CoordRectF l = this.graph.new CoordRectF(insetRect.left, insetRect.top, insetRect.left + insetRect.width() * 0.3f, insetRect.bottom);
            CoordRectF m = this.graph.new CoordRectF(insetRect.left + insetRect.width() * 0.3f, insetRect.top, insetRect.left + insetRect.width() * 0.93f, insetRect.bottom);
            // The grid area is the middle bar passed through insetCopy with 3% of its width and
            // one and a half bar strokes.
            CoordRectF iInset = m.insetCopy(m.width() * 0.03f, this.barStroke * 1.5f);
            // The right area shares the grid area's top and bottom, so anything drawn there lines
            // up vertically with the grid.
            CoordRectF r = this.graph.new CoordRectF(insetRect.left + insetRect.width() * 0.93f, iInset.top, insetRect.right, iInset.bottom);

            this.leftBars.add(l);
            this.middleBars.add(m);
            this.gridRects.add(iInset);
            this.rightRects.add(r);

            // The outline covers the left and middle bars only; the right area gets no border.
            CoordRectF cellRect = this.graph.new CoordRectF(l.left, insetRect.top, m.right, insetRect.bottom);

            mPaint.setStyle(Paint.Style.FILL);

            // Left bar and main bar
            mPaint.setShader(new LinearGradient(0.0f, cellRect.top, 0.0f, cellRect.bottom,
                    this.leftBarColors, this.leftBarStops, Shader.TileMode.CLAMP));
            canvas.drawRect(l, mPaint);

            mPaint.setShader(new LinearGradient(0.0f, cellRect.top, 0.0f, cellRect.bottom,
                    this.rightBarColors, this.rightBarStops, Shader.TileMode.CLAMP));
            canvas.drawRect(m, mPaint);

            // Center highlight
            mPaint.setShader(new LinearGradient(0.0f, cellRect.top, 0.0f, cellRect.bottom,
                    this.centerColors, this.centerStops, Shader.TileMode.CLAMP));
            canvas.drawRect(m, mPaint);

            // Side shadows
            mPaint.setShader(new LinearGradient(m.left, 0.0f, m.right, 0.0f,
                    this.sideShadowColors, this.sideShadowStops, Shader.TileMode.CLAMP));
            canvas.drawRect(m, mPaint);
            mPaint.setShader(null);

            // Vertical grid lines
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(this.gridStroke);
            mPaint.setColor(Color.argb(25, 255, 255, 255));
            // Eleven lines, k = 0 to 10, split the grid into ten equal columns. For a 900-wide
            // grid at left 50, they fall at 50, 140 and so on up to 950. They line up with the
            // eleven axis ticks because axisRect takes the first grid rect's left and right.
            for (int grid = 0; grid <= 10; grid++) {
                final float gridX = iInset.left + ((grid * iInset.width()) / 10.0f);
                canvas.drawLine(gridX, iInset.top, gridX, iInset.bottom, mPaint);
            }

            // Horizontal grid stripes
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(25, 255, 255, 255));
            // The bar height is cut into twenty bands, and rows 1 to 9 fill every second band. For
            // a 200-high bar, itemHeight is 10, the first stripe covers 20 to 30 below the top and
            // the last covers 180 to 190.
            final float itemHeight = m.height() / 20.0f;
            for (int row = 1; row < 10; row++) {
                final float gridY = row * itemHeight;
                canvas.drawRect(new RectF(m.left, gridY * 2.0f + m.top, m.right, m.top + (gridY * 2.0f) + itemHeight), mPaint);
            }

            // Border
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(this.barStroke);
            mPaint.setShader(new LinearGradient(0.0f, cellRect.bottom, 0.0f, cellRect.top,
                    this.borderColors, this.borderStops, Shader.TileMode.CLAMP));
            // The inner outline is inset by one stroke, with the gradient reversed so its shading
            // runs opposite to the outer outline.
            canvas.drawRect(cellRect.insetCopy(this.barStroke, this.barStroke), mPaint);
            mPaint.setShader(new LinearGradient(0.0f, cellRect.top, 0.0f, cellRect.bottom,
                    this.borderColors, this.borderStops, Shader.TileMode.CLAMP));
            // A vertical divider between the left and middle bars.
            canvas.drawLine(l.right, l.top, l.right, l.bottom, mPaint);
            canvas.drawRect(cellRect, mPaint);
            mPaint.setShader(null);
        }

        mPaint.setShader(null);
        // Needs at least one cell. With a surface height of 1000, the axis spans y 900 to 980,
        // directly below the cells, which end at 900.
        this.axisRect = this.graph.new CoordRectF(((CoordRectF) this.gridRects.get(0)).left,
                this.surfaceHeight - this.axisTopInset,
                ((CoordRectF) this.gridRects.get(0)).right,
                this.surfaceHeight - this.axisBottomInset);
        drawAxis(canvas);
    }

    private void drawAxis(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(this.textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(this.axisStroke);
        // Positions within the axis height: the baseline is at 25%, the end ticks run from 10% to
        // 55%, and the inner ticks run from the baseline to 55%.
        final float horizontalLineY = this.axisRect.top + (this.axisRect.height() * 0.25f);
        final float tickTopY = this.axisRect.top + (this.axisRect.height() * 0.1f);
        final float tickBottomY = this.axisRect.top + (this.axisRect.height() * 0.55f);

        canvas.drawLine(this.axisRect.left, horizontalLineY, this.axisRect.right, horizontalLineY, mPaint);

        // With ten gaps, an axis 1000 wide puts a tick every 100 pixels, from left + 0 to left +
        // 1000.
        final float stepX = this.axisRect.width() / (this.tickLabels.length - 1);
        for (int i = 0; i < this.tickLabels.length; i++) {
            final float tickX = this.axisRect.left + i * stepX;

            // A label is drawn centered on its tick, with its text baseline on the axis bottom and
            // a shadow offset by 10% of the text size. The tick itself is drawn below whether or
            // not a label is drawn.
            if (!this.tickLabels[i].equals("")) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setShadowLayer(1.0f, this.textSize * 0.1f, this.textSize * 0.1f, Color.BLACK);
                canvas.drawText(this.tickLabels[i], tickX, this.axisRect.bottom, mPaint);
                mPaint.clearShadowLayer();
            }

            mPaint.setStyle(Paint.Style.STROKE);
            // Only the first and last ticks rise above the baseline, which marks the ends of the
            // range.
            if (i == 0 || i == this.tickLabels.length - 1) {
                canvas.drawLine(tickX, tickTopY, tickX, tickBottomY, mPaint);
            } else {
                canvas.drawLine(tickX, horizontalLineY, tickX, tickBottomY, mPaint);
            }
        }
    }

    @Override
    public final void drawFrame(Canvas canvas) {
        if (canvas != null) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            // Built on the first draw and reused until surfaceChanged or surfaceDestroyed drops it.
            if (this.cachedBitmap == null) {
                buildCache();
            }
            // One bitmap copy replaces all the static drawing; only the trends are drawn fresh
            // each frame.
            canvas.drawBitmap(this.cachedBitmap, 0.0f, 0.0f, mPaint);

            // The loop runs over the cell count and indexes graphSlots with it, so graphSlots must
            // have at least as many entries as there are cells. Null slots are skipped.
            for (int i = 0; i < this.middleBars.size(); i++) {
                if (this.graph.graphSlots[i] != null) {
                    this.graph.graphSlots[i].drawTrend(canvas,
                            (RectF) this.leftBars.get(i),
                            (RectF) this.gridRects.get(i),
                            (RectF) this.rightRects.get(i));
                }
            }
        }
    }

    @Override
    public final void onTouchUp(float x, float y) {
        // Only a middle bar reacts to a touch; the left bar and the right area do not. The first
        // matching cell wins. middleBars is read without a null check, and it exists only after
        // the first drawFrame.
        int i = 0;
        while (i < this.middleBars.size()) {
            if (this.middleBars.get(i) == null || !((CoordRectF) this.middleBars.get(i)).contains(x, y)) {
                i++;
            } else {
                this.graph.showGraphChooser(i);
                return;
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        try {
            // Chooses one of two color schemes by isProtocolAvailable; the layout below is the
            // same for both.
            if (AppPreferences.getInstance().isProtocolAvailable()) {
                this.bgColors = new int[]{Color.rgb(12, 14, 119), Color.rgb(2, 3, 51)};
                this.bgPositions = new float[]{0.0f, 1.0f};
                this.glowColors = new int[]{Color.argb(0, 6, 106, 163), Color.argb(127, 6, 106, 163), Color.argb(0, 6, 106, 163)};
                this.glowPositions = new float[]{0.35f, 0.5f, 0.65f};
                this.leftBarColors = new int[]{Color.rgb(127, 145, 186), Color.rgb(8, 42, 118), Color.rgb(8, 19, 50)};
                this.leftBarStops = new float[]{0.2f, 0.3f, 1.0f};
                this.rightBarColors = new int[]{Color.rgb(3, 13, 100), Color.rgb(5, 53, 142), Color.rgb(1, 2, 78)};
                this.rightBarStops = new float[]{0.2f, 0.5f, 0.8f};
            } else {
                this.bgColors = new int[]{Color.rgb(82, 72, 86), Color.rgb(10, 6, 5)};
                this.bgPositions = new float[]{0.0f, 1.0f};
                this.glowColors = new int[]{Color.argb(0, 155, 155, 144), Color.argb(127, 155, 155, 144), Color.argb(0, 155, 155, 144)};
                this.glowPositions = new float[]{0.35f, 0.5f, 0.65f};
                this.leftBarColors = new int[]{Color.rgb(10, 6, 5), Color.rgb(10, 6, 5), Color.rgb(10, 6, 5)};
                this.leftBarStops = new float[]{0.2f, 0.3f, 1.0f};
                this.rightBarColors = new int[]{Color.rgb(10, 6, 5), Color.rgb(10, 6, 5), Color.rgb(10, 6, 5)};
                this.rightBarStops = new float[]{0.2f, 0.5f, 0.8f};
            }
            // This is ceiling division. Three cells in one column give (0 + 3) / 1 = 3 rows; in
            // two columns they would give (1 + 3) / 2 = 2.
            this.rows = ((this.columns - 1) + this.cellCount) / this.columns;
            this.axisBottomInset = this.surfaceHeight * 0.02f;
            this.axisTopInset = this.surfaceHeight * 0.1f;
            this.rightMargin = surfaceWidth * 0.02f;
            this.leftMargin = surfaceWidth * 0.02f;
            this.cellPaddingY = this.surfaceHeight * 0.008f;
            this.cellPaddingX = 0.0f;
            this.barStroke = this.surfaceHeight * 0.006f;
            this.gridStroke = this.surfaceHeight * 0.002f;
            this.axisStroke = this.surfaceHeight * 0.003f;
            this.textSize = this.surfaceHeight * 0.028f;
            // Cells share the height left after both axis insets. With a height of 1000 the insets
            // are 20 and 100, so rowHeight is 880 / 3, about 293.3. With a width of 1600 the side
            // margins are 32 each, so columnWidth is 1536.
            float rowHeight = (this.surfaceHeight - (this.axisBottomInset + this.axisTopInset)) / this.rows;
            float columnWidth = (surfaceWidth - (this.leftMargin + this.rightMargin)) / this.columns;
            this.cellRects = new ArrayList();
            for (int i = 0; i < this.cellCount; i++) {
                int row = i / this.columns;
                int col = i % this.columns;
                float left = this.leftMargin + (columnWidth * col);
                // Cell tops start at axisBottomInset, so the rows fill 20 to 900 and leave the
                // bottom strip for the axis. Any exception in this block is caught and ignored,
                // and the cache is then not cleared.
                float top = this.axisBottomInset + (rowHeight * row);
                this.cellRects.add(this.graph.new CoordRectF(left, top, left + columnWidth, top + rowHeight));
            }
            // Layout changed, so the next drawFrame rebuilds the cache and per-cell rects.
            this.cachedBitmap = null;
        } catch (Exception e) {
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Recycling frees the pixels now. Setting the field to null makes the next drawFrame
        // rebuild the cache instead of drawing a recycled bitmap.
        if (this.cachedBitmap != null) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }
}

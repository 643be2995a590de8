/*
 * Draws a grid of horizontal bar gauges, one cell per meter of a CarscopeMulti, onto a surface.
 * surfaceChanged picks the gradient palette and calls layoutCells, which divides the surface into
 * rows of columnCount cells. buildBackground then paints gradients, panes, tick lines and borders
 * into a cached bitmap and records each cell's label and bar rectangles. drawFrame uses those
 * rectangles every frame to draw titles and bars over that bitmap. The bitmap is rebuilt on demand
 * after a resize or surface destruction.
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
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class GaugeGridRenderer extends SurfaceRenderer {
    /**
     * Each offset in borderOffsets places the color at the same index of borderColors on the
     * gradient, so the two arrays must stay equal in length; LinearGradient rejects a mismatch.
     */
    private final int[] borderColors = { Color.rgb( 0xFA, 0xFA, 0xFA ), Color.rgb( 0x8A, 0x8E, 0x90 ), Color.rgb( 0xFF, 0xFF, 0xFF ), Color.rgb( 0x85, 0x8B, 0x8D ) };
    private final float[] borderOffsets = new float[] { 0.0f, 0.25f, 0.6f, 1.0f };
    /**
     * These palette arrays stay null until surfaceChanged assigns them, and buildBackground passes
     * them straight to LinearGradient, so the background can only be built after a surface change.
     */
    private int[] backgroundColors;
    private float[] backgroundOffsets;
    private int[] glowColors;
    private float[] glowOffsets;
    private int[] leftCellColors;
    private float[] leftCellOffsets;
    private int[] rightCellColors;
    private float[] rightCellOffsets;
    private int rowCount = 0;
    private int columnCount = 2;
    /**
     * Raw lists of CoordRectF: cells holds one rectangle per meter in meter order, while leftRects
     * and rightRects, filled by buildBackground, hold the label and bar pane of the cell at the
     * same index.
     */
    private ArrayList cells = null;
    private ArrayList leftRects = null;
    private ArrayList rightRects = null;
    private float paddingTop = 0.0f;
    private float paddingBottom = 0.0f;
    private float paddingLeft = 0.0f;
    private float paddingRight = 0.0f;
    private float cellInsetY = 0.0f;
    private float cellInsetX = 0.0f;
    private float borderStrokeWidth = 0.0f;
    private float gridLineWidth = 0.0f;
    private Bitmap backgroundBitmap = null;
    final CarscopeMulti multi;

    private GaugeGridRenderer( CarscopeMulti base ) {
        super( base );
        multi = base;
    }

    GaugeGridRenderer( CarscopeMulti base, byte marker ) {
        this( base );
    }

    /**
     * Writes each meter's title near the left of its label pane. Text size is 28% of the first
     * pane's height and is shared by every title: with 100 px panes the text is 28 px, the shadow
     * offset 2.8 px, and the baseline 9.3 px below the pane's centre. It needs leftRects from
     * buildBackground with at least meterCount entries.
     */
    private void drawLabels( Canvas canvas ) {
        int i;
        Paint paint;

        paint = new Paint();
        paint.setAntiAlias( true );
        paint.setColor( Color.WHITE );
        paint.setStyle( Paint.Style.FILL );
        paint.setTextSize( ((CoordRectF)leftRects.get( 0 )).height() * 0.28f );
        paint.setShadowLayer( 1.0f, paint.getTextSize() * 0.1f, paint.getTextSize() * 0.1f, Color.BLACK );

        for( i = 0; i < multi.meterCount; i++ ) {
            canvas.drawText( multi.meters[i].getTitle(),
                             ((CoordRectF)leftRects.get( i )).left + ((CoordRectF)leftRects.get( i )).width() * 0.05f,
                             ((CoordRectF)leftRects.get( i )).centerY() + paint.getTextSize() / 3.0f,
                             paint );
        }
    }

    private void layoutCells() {
        int i;
        float cellHeight;
        float cellWidth;
        float top;
        float left;

        // Ceiling division: 5 meters over 2 columns gives (5 + 1) / 2 = 3 rows.
        rowCount = ( multi.meterCount + ( columnCount - 1 ) ) / columnCount;
        paddingTop = paddingBottom = surfaceHeight * 0.02f;
        paddingLeft = paddingRight = surfaceWidth * 0.01f;
        cellInsetY = surfaceHeight * 0.006f;
        cellInsetX = surfaceHeight * 0.015f;
        borderStrokeWidth = surfaceHeight * 0.003f;
        gridLineWidth = surfaceHeight * 0.002f;
        // A new list on each call, so the previous cells are discarded; leftRects and rightRects
        // keep the old panes until buildBackground runs again.
        cells = new ArrayList();
        // Example on an 800×480 surface with 5 meters: padding is 9.6 top and bottom and 8 left
        // and right, so cellHeight = (480 − 19.2) / 3 = 153.6 and cellWidth = (800 − 16) / 2 =
        // 392.
        cellHeight = ( surfaceHeight - ( paddingTop + paddingBottom ) ) / rowCount;
        cellWidth = ( surfaceWidth - ( paddingLeft + paddingRight ) ) / columnCount;

        // Cells are laid out row by row, columnCount cells per row
        for( i = 0; i < multi.meterCount; i++ ) {
            // i / columnCount is integer division giving the row and i % columnCount gives the
            // column; in the example, meter 3 gets top 9.6 + 153.6 = 163.2 and left 8 + 392 = 400.
            top = paddingTop + i / columnCount * cellHeight;
            left = paddingLeft + i % columnCount * cellWidth;
            cells.add( multi.new CoordRectF( left, top, left + cellWidth, top + cellHeight ) );
        }
    }

    /**
     * Walks the meters from last to first and skips null slots. Each meter's peak display follows
     * multi.peakEnabled on every frame. Bars are drawn into their rightRects pane only while
     * ConnectionManager reports a connection, so when disconnected only the empty panes show.
     */
    private void drawCells( Canvas canvas ) {
        int i;

        for( i = multi.meterCount - 1; i >= 0; i-- ) {
            if ( multi.meters[i] != null )
            {
                if ( multi.peakEnabled ) {
                    multi.meters[i].setPeakShown( true );
                } else {
                    multi.meters[i].setPeakShown( false );
                }
                if ( ConnectionManager.getInstance().isConnected() ) {
                    multi.meters[i].drawBar( canvas, (RectF)rightRects.get( i ) );
                }
            }
        }
    }

    /**
     * Paints the static layer into a new surface-sized bitmap and, as a side effect, refills
     * leftRects and rightRects, so it must follow the latest layoutCells.
     */
    private void buildBackground() {
        Canvas canvas;
        Paint paint;
        LinearGradient backgroundGradient;
        Rect rect;
        CoordRectF inner;
        CoordRectF labelRect;
        int i;
        float lineX;
        LinearGradient labelGradient;
        LinearGradient barGradient;

        backgroundBitmap = Bitmap.createBitmap( surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888 );
        canvas = new Canvas( backgroundBitmap );
        paint = new Paint();
        paint.setAntiAlias( true );
        paint.setDither( true );
        paint.setColor( 0xFF000000 );
        paint.setStyle( Paint.Style.FILL );
        backgroundGradient = new LinearGradient( 0, 0, 0, surfaceHeight, backgroundColors, backgroundOffsets, Shader.TileMode.CLAMP );
        paint.setShader( backgroundGradient );
        rect = new Rect( 0, 0, surfaceWidth, surfaceHeight );
        canvas.drawRect( rect, paint );
        paint.setShader( null );
        // The glow is drawn over the base gradient; with stops at 0.35, 0.5 and 0.65 on a 480 px
        // surface, it fades in from y 168, peaks at 240 and fades out by 312.
        paint.setShader( new LinearGradient( 0, 0, 0, surfaceHeight, glowColors, glowOffsets, Shader.TileMode.CLAMP ) );
        canvas.drawRect( rect, paint );
        paint.setShader( null );
        leftRects = new ArrayList();
        rightRects = new ArrayList();

        for( CoordRectF cell : (ArrayList<CoordRectF>)cells ) {
            inner = cell.insetCopy( cellInsetX, cellInsetY );
            // The inner rect is split at 35% of its width: an inner width of 380 gives a 133 px
            // label pane and a 247 px bar pane.
            labelRect = multi.new CoordRectF( inner.left, inner.top, inner.left + inner.width() * 0.35f, inner.bottom );
            CoordRectF barRect = multi.new CoordRectF( inner.left + inner.width() * 0.35f, inner.top, inner.right, inner.bottom );
            leftRects.add( labelRect );
            rightRects.add( barRect );
            paint.setStyle( Paint.Style.FILL );
            labelGradient = new LinearGradient( 0, inner.top, 0, inner.bottom, leftCellColors, leftCellOffsets, Shader.TileMode.CLAMP );
            paint.setShader( labelGradient );
            canvas.drawRect( labelRect, paint );
            barGradient = new LinearGradient( 0, inner.top, 0, inner.bottom, rightCellColors, rightCellOffsets, Shader.TileMode.CLAMP );
            paint.setShader( barGradient );
            canvas.drawRect( barRect, paint );
            paint.setShader( null );
            paint.setStyle( Paint.Style.STROKE );
            paint.setStrokeWidth( gridLineWidth );
            paint.setColor( Color.argb( 0x19, 0xFF, 0xFF, 0xFF ) );
            for( i = 1; i < 10; i++ ) {
                lineX = barRect.width() * i / 10.0f + barRect.left;
                canvas.drawLine( lineX, barRect.top, lineX, barRect.bottom, paint );
            }
            paint.setColor( Color.BLACK );
            paint.setStyle( Paint.Style.STROKE );
            paint.setStrokeWidth( borderStrokeWidth );
            // The rect inset by one stroke width is shaded with the gradient pointing up, then the
            // divider and the inner edge with it pointing down, so the two border lines shade in
            // opposite directions.
            paint.setShader( new LinearGradient( 0, inner.bottom, 0, inner.top, borderColors, borderOffsets, Shader.TileMode.CLAMP ) );
            canvas.drawRect( inner.insetCopy( borderStrokeWidth, borderStrokeWidth ), paint );
            paint.setShader( new LinearGradient( 0, inner.top, 0, inner.bottom, borderColors, borderOffsets, Shader.TileMode.CLAMP ) );
            canvas.drawLine( labelRect.right, labelRect.top, labelRect.right, labelRect.bottom, paint );
            canvas.drawRect( inner, paint );
            paint.setShader( null );
        }

        paint.setShader( null );
    }

    /**
     * Layout must come before buildBackground, which reads the cells that layoutCells creates.
     */
    public final void rebuild() {
        layoutCells();
        buildBackground();
    }

    @Override
    public final void drawFrame( Canvas canvas ) {
        if ( canvas != null ) {
            // An empty cell list triggers layout before drawing; the bitmap check below then
            // builds the background if it is missing.
            if ( cells.size() == 0 ) {
                layoutCells();
            }

            canvas.drawColor( Color.BLACK );

            Paint paint = new Paint();
            paint.setAntiAlias( true );
            paint.setDither( true );

            // The bitmap is rebuilt here after surfaceChanged or surfaceDestroyed has dropped it.
            if ( backgroundBitmap == null ) {
                buildBackground();
            }

            canvas.drawBitmap( backgroundBitmap, 0, 0, paint );
            drawLabels( canvas );
            drawCells( canvas );
        }
    }

    /**
     * Chooses the palette arrays by AppPreferences.isProtocolAvailable; in the false branch every
     * label and bar stop has one color, so those panes come out flat. It then lays out the cells
     * again.
     */
    @Override
    public final void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
        super.surfaceChanged( holder, format, width, height );
        // Any exception in this block is caught and ignored, so surfaceChanged returns normally
        // and, if it failed early, the bitmap is not dropped.
        try {
            if ( AppPreferences.getInstance().isProtocolAvailable() ) {
                backgroundColors = new int[] { Color.rgb( 0x0C, 0x0E, 0x77 ), Color.rgb( 0x02, 0x03, 0x33 ) };
                backgroundOffsets = new float[] { 0.0f, 1.0f };
                glowColors = new int[] { Color.argb( 0x0, 0x06, 0x6A, 0xA3 ), Color.argb( 0x7F, 0x06, 0x6A, 0xA3 ), Color.argb( 0x0, 0x06, 0x6A, 0xA3 ) };
                glowOffsets = new float[] { 0.35f, 0.5f, 0.65f };
                leftCellColors = new int[] { Color.rgb( 0x44, 0x4F, 0x67 ), Color.rgb( 0x6B, 0x7F, 0xAF ), Color.rgb( 0x08, 0x1E, 0x5C ), Color.rgb( 0x08, 0x13, 0x36 ) };
                leftCellOffsets = new float[] { 0.05f, 0.1f, 0.3f, 0.5f };
                rightCellColors = new int[] { Color.rgb( 0x14, 0x14, 0x30 ), Color.rgb( 0x3C, 0x3D, 0x8D ), Color.rgb( 0x35, 0x35, 0x5D ) };
                rightCellOffsets = new float[] { 0.1f, 0.3f, 1.0f };
            } else {
                backgroundColors = new int[] { Color.rgb( 0x52, 0x48, 0x56 ), Color.rgb( 0x0A, 0x06, 0x05 ) };
                backgroundOffsets = new float[] { 0.0f, 1.0f };
                glowColors = new int[] { Color.argb( 0x0, 0x9B, 0x9B, 0x90 ), Color.argb( 0x7F, 0x9B, 0x9B, 0x90 ), Color.argb( 0x0, 0x9B, 0x9B, 0x90 ) };
                glowOffsets = new float[] { 0.35f, 0.5f, 0.65f };
                leftCellColors = new int[] { Color.rgb( 0x0A, 0x06, 0x05 ), Color.rgb( 0x0A, 0x06, 0x05 ), Color.rgb( 0x0A, 0x06, 0x05 ), Color.rgb( 0x0A, 0x06, 0x05 ) };
                leftCellOffsets = new float[] { 0.05f, 0.1f, 0.3f, 0.5f };
                rightCellColors = new int[] { Color.rgb( 0x0A, 0x06, 0x05 ), Color.rgb( 0x0A, 0x06, 0x05 ), Color.rgb( 0x0A, 0x06, 0x05 ) };
                rightCellOffsets = new float[] { 0.1f, 0.3f, 1.0f };
            }

            layoutCells();
            // Layout changed, so the next drawFrame rebuilds the background at the new size.
            backgroundBitmap = null;
        } catch ( Exception e ) {
        }
    }

    /**
     * Recycling frees the bitmap's pixel memory at once. Nulling the field afterwards makes the
     * next drawFrame build a new bitmap instead of drawing a recycled one, which Canvas rejects
     * with an exception.
     */
    @Override
    public final void surfaceDestroyed( SurfaceHolder holder ) {
        super.surfaceDestroyed( holder );
        if ( backgroundBitmap != null ) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
}

/*
 * Draws the multi-meter screen on a surface as a two-column grid. Each meter gets a title cell
 * with a gradient, and beside it a wider cell where the meter draws its live label. layoutBounds
 * computes both rectangle arrays and the alternating colors. drawFrame runs the layout on the
 * first frame if it has not run yet, then paints. surfaceChanged recomputes the layout after each
 * size change.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;

import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

final class MultiRenderer extends SurfaceRenderer
{
	/**
	 * Title cells indexed by meter. The array has 18 entries, so in layoutBounds an index past 17
	 * throws inside the try and is only logged.
	 */
	private Rect[] bounds = new Rect[18];
	/**
	 * Value cells to the right of each title cell, with the same indexing.
	 */
	private Rect[] innerBounds = new Rect[18];
	/**
	 * The number of rows the height is split into. It starts at 6 and never shrinks. It grows to
	 * (meterCount + 1) / 2 when that is larger, for example 8 rows for 16 meters.
	 */
	private int columnCount;
	final CarscopeMulti multi;

	private MultiRenderer(CarscopeMulti multi)
	{
		super(multi);
		this.columnCount = 6;
		this.multi = multi;
		return;
	}

	/**
	 * A package-level constructor that delegates to the private one. The byte argument is never
	 * read.
	 */
	MultiRenderer(CarscopeMulti multi, byte unused)
	{
		this(multi);
	}

	private void layoutBounds()
	{
		this.columnCount = Math.max(this.columnCount, (multi.meterCount + 1) / 2);

		// 2つずつ交互に色を切り替える
		int meterIndex = 0;
		while (meterIndex < multi.meterCount)
		{
			// The pairing shifts by one, giving a checkerboard. Indices 0, 1, 2, 3, 4, 5 get
			// pairIndex 0, 1, 1, 2, 2, 3, so row 0 is on/off, row 1 is off/on, and row 2 is
			// on/off.
			final int pairIndex = (meterIndex + 1) / 2;
			final boolean blink = (pairIndex % 2) == 0;

			if (blink)
			{
				// These color calls are outside any try, so a missing meter throws out of
				// layoutBounds.
				this.multi.meters[meterIndex].setColors(this.multi.blinkColorOn);
			}
			else
			{
				this.multi.meters[meterIndex].setColors(this.multi.blinkColorOff);
			}

			meterIndex++;
		}

		{
			// Widths add up to the full surface. For a row of cells, the layout is: title, gap,
			// two-title-wide value, gap, title, gap, value. That is 6 titles plus 3 gaps, or
			// 0.995W + 0.005W = W.
			final float drawableHeight = (0.99f * (float) this.surfaceHeight) / (float) this.columnCount;
			final float labelWidth = (0.995f * (float) this.surfaceWidth) / 6.0f;
			final float drawableWidth = 2.0f * labelWidth;
			// The divisor is at least 5, because the row count is at least 6. Rows fill the
			// height: rows × height plus (rows − 1) × gap equals 0.99H + 0.01H = H.
			final float spaceHeight = (0.01f * (float) this.surfaceHeight) / (float) (this.columnCount - 1);
			final float absSpaceHeight = (0.005f * (float) this.surfaceWidth) / 3.0f;

			int slotIndex = 0;

			while (slotIndex < this.multi.meterCount)
			{
				float left = 0.0f;
				try
				{
					// 奇数番目は右側の列に配置する
					if (slotIndex % 2 == 1)
					{
						// The right column starts after the left title, the left value and two
						// gaps, which is 3 titles plus 2 gaps.
						left = labelWidth + absSpaceHeight + drawableWidth + absSpaceHeight;
					}

					// Meters 2r and 2r+1 share row r.
					final float top = (drawableHeight + spaceHeight) * (float) (slotIndex / 2);
					this.bounds[slotIndex] = new Rect((int) left, (int) top, (int) (left + labelWidth), (int) (top + drawableHeight));

					final float innerLeft = left + (labelWidth + absSpaceHeight);
					this.innerBounds[slotIndex] = new Rect((int) innerLeft, (int) top, (int) (innerLeft + drawableWidth), (int) (top + drawableHeight));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				++slotIndex;
			}
		}
		return;
	}

	@Override
	public final void drawFrame(Canvas canvas)
	{
		if (canvas == null)
			return;

		// The layout runs lazily on the first frame if surfaceChanged has not filled bounds yet.
		if (this.bounds[0] == null)
		{
			this.layoutBounds();
		}

		canvas.drawColor(Color.BLACK);

        final Paint textPaint = new Paint();

        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // The text size is an eighth of the title cell's width, so text scales with the surface.
        textPaint.setTextSize((float) this.bounds[0].width() * 0.125f);
        textPaint.setColor(Color.WHITE);
        float shadowOffset = 0.005f * (float) this.multi.screenHeight;
        // The shadow radius and x offset follow screenHeight, and the y offset is a fixed 1 pixel.
        textPaint.setShadowLayer(shadowOffset, shadowOffset, 1.0f, Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);


        for (int slotIndex = 0; slotIndex < this.multi.meterCount; slotIndex++)
		{
			try
			{
				final Drawable backgroundDrawable = this.multi.backgroundGradient;
				final Rect bounds = this.bounds[slotIndex];

				backgroundDrawable.setBounds(bounds);

				this.multi.backgroundGradient.draw(canvas);

				final String title = this.multi.meters[slotIndex].getTitle();
				final int textX = this.bounds[slotIndex].centerX();
				final int textY = this.bounds[slotIndex].centerY();
				// Adding half the text size moves the baseline down so the text sits near the
				// cell's vertical center.
				final float textHeightOffset = textPaint.getTextSize() / 2.0f;
				canvas.drawText(title, textX, textY + textHeightOffset, textPaint);
			}
			catch (Exception e7)
			{
				e7.printStackTrace();
			}
		}

        // The second pass draws the value cells in reverse index order. Null meters are skipped
        // here, while in the first pass they throw and are logged.
        for (int slotIndex = this.multi.meterCount - 1; slotIndex >= 0; slotIndex--)
		{
            try
            {
                final GaugeView meter = this.multi.meters[slotIndex];
                if (meter != null)
                {
                    // peakShown follows peakEnabled on every frame.
                    if (this.multi.peakEnabled)
                        this.multi.meters[slotIndex].setPeakShown(true);
                    else
                        this.multi.meters[slotIndex].setPeakShown(false);

                    final ConnectionManager connectionManager = ConnectionManager.getInstance();
                    // Value cells are drawn only while ConnectionManager reports a connection.
                    // Otherwise only the titles show.
                    if(connectionManager.isConnected())
                    {
                        GaugeView drawer = this.multi.meters[slotIndex];
                        Rect r = this.innerBounds[slotIndex];
                        drawer.drawLabel(canvas, r);
                    }
                }
            }
            catch (Exception e7)
            {
                e7.printStackTrace();
            }
        }

		return;
	}

	@Override
	public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
	{
		// The superclass handles the change first, then the grid is rebuilt for the new size.
		super.surfaceChanged(holder, format, width, height);

		try
		{
			// Any exception from the layout is dropped without logging, so the callback always
			// returns normally.
			this.layoutBounds();
		}
		catch (Exception exception)
		{
		}
	}

}

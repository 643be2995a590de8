/*
 * Singleton cache of the gauge images. Each image is wrapped in a CachedBitmap that its getter
 * creates on first use and that decodes again by itself if the bitmap is reclaimed. The dial face
 * is the only image that follows a preference: its resource is chosen from the meter style and
 * swapped in place when the style changes. loadAll eagerly replaces every wrapper with a fresh
 * decode.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.graphics.Bitmap;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class GaugeBitmaps
{
	private static final GaugeBitmaps instance;
	private CachedBitmap bezel;
	private CachedBitmap dialFace;
	private CachedBitmap dbNeedle;
	private CachedBitmap normalNeedle;
	private CachedBitmap peakNeedle;
	private CachedBitmap trouble;
	private CachedBitmap indicatorLeft;
	private CachedBitmap indicatorRight;
	/**
	 * The style the cached dial face was decoded for. It starts at 0 and is compared with the
	 * preference on each getDialFace call.
	 */
	private int dialStyle;

	static {
		instance = new GaugeBitmaps();
	}

	private GaugeBitmaps()
	{
		bezel = null;
		dialFace = null;
		dbNeedle = null;
		normalNeedle = null;
		peakNeedle = null;
		trouble = null;
		indicatorLeft = null;
		indicatorRight = null;
	}

	/**
	 * Styles 2 to 6 pick specific dial drawables. Any other value, including 0 and 1, falls back
	 * to db_meter_rs_white.
	 */
	private static int drawableForStyle(int n)
	{
		int n2;
		switch (n) {
		case 2: {
			n2 = R.drawable.db_meter_rs_black;
			break;
		}
		case 3: {
			n2 = R.drawable.db_meter_chrono_white;
			break;
		}
		case 4: {
			n2 = R.drawable.db_meter_chrono_black;
			break;
		}
		case 5: {
			n2 = R.drawable.direct_bright_white;
			break;
		}
		case 6: {
			n2 = R.drawable.direct_bright_black;
			break;
		}
		default: {
			n2 = R.drawable.db_meter_rs_white;
			break;
		}
		}
		return n2;
	}

	@Override
	public final void finalize()
	{
	}

	public static GaugeBitmaps getInstance()
	{
		return GaugeBitmaps.instance;
	}

	public final Bitmap getBezel()
	{
		// The wrapper is built only on the first call. Later calls reuse it, and it decodes again
		// if its bitmap is gone.
		if (bezel == null) {
			bezel = new CachedBitmap(this, R.drawable.bezel);
		}
		return bezel.getBitmap();
	}

	public final Bitmap getDbNeedle()
	{
		if (dbNeedle == null) {
			dbNeedle = new CachedBitmap(this, R.drawable.db_needle);
		}
		return dbNeedle.getBitmap();
	}

	/**
	 * The first call decodes the face for the preference style. Later calls switch to the preference style
	 * only when it differs, and dialStyle then records which style the cached face shows.
	 */
	public final Bitmap getDialFace()
	{
		int meterStyle;

		meterStyle = AppPreferences.getInstance().getMeterStyle();
		if (dialFace == null) {
			dialFace = new CachedBitmap(this, drawableForStyle(meterStyle));
			dialStyle = meterStyle;
		}
		else if (meterStyle != dialStyle) {
			// setResource recycles the previous face, so a Bitmap returned earlier must not be
			// drawn afterwards.
			dialFace.setResource(drawableForStyle(meterStyle));
			dialStyle = meterStyle;
		}
		return dialFace.getBitmap();
	}

	public final Bitmap getIndicatorLeft()
	{
		if (indicatorLeft == null) {
			indicatorLeft = new CachedBitmap(this, R.drawable.indicator_left);
		}
		return indicatorLeft.getBitmap();
	}

	public final Bitmap getIndicatorRight()
	{
		if (indicatorRight == null) {
			indicatorRight = new CachedBitmap(this, R.drawable.indicator_right);
		}
		return indicatorRight.getBitmap();
	}

	public final Bitmap getNormalNeedle()
	{
		if (normalNeedle == null) {
			normalNeedle = new CachedBitmap(this, R.drawable.needle_normal);
		}
		return normalNeedle.getBitmap();
	}

	public final Bitmap getPeakNeedle()
	{
		if (peakNeedle == null) {
			peakNeedle = new CachedBitmap(this, R.drawable.needle_peak);
		}
		return peakNeedle.getBitmap();
	}

	public final Bitmap getTrouble()
	{
		if (trouble == null) {
			trouble = new CachedBitmap(this, R.drawable.trouble);
		}
		return trouble.getBitmap();
	}

	public final void loadAll()
	{
		this.bezel = new CachedBitmap(this, R.drawable.bezel);
		// This uses the recorded dialStyle, not the preference. Before any getDialFace call it
		// decodes the style-0 fallback face, and a later getDialFace with a different preference
		// swaps it.
		this.dialFace = new CachedBitmap(this, drawableForStyle(this.dialStyle));
		this.dbNeedle = new CachedBitmap(this, R.drawable.db_needle);
		this.normalNeedle = new CachedBitmap(this, R.drawable.needle_normal);
		this.peakNeedle = new CachedBitmap(this, R.drawable.needle_peak);
		this.trouble = new CachedBitmap(this, R.drawable.trouble);
		this.indicatorLeft = new CachedBitmap(this, R.drawable.indicator_left);
		this.indicatorRight = new CachedBitmap(this, R.drawable.indicator_right);
	}
}

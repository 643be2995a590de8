/*
 * Holds one decoded drawable resource behind a SoftReference, so the garbage collector can reclaim
 * it under memory pressure. getBitmap decodes the resource again when it finds the bitmap cleared
 * or recycled. The bezel resource is handled differently: when it is taller than the display, it
 * is redrawn with filtering into a square the size of the display height. setResource recycles the
 * current bitmap before decoding the new id.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import java.lang.ref.SoftReference;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;

public final class CachedBitmap
{
	SoftReference bitmapRef;
	int resId;
	final GaugeBitmaps owner;

	public CachedBitmap(GaugeBitmaps bitmaps, int resId)
	{
		this.owner = bitmaps;
		bitmapRef = null;
		this.resId = resId;
		decodeBitmap();
	}

	private void decodeBitmap()
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inScaled false, the decoded pixels keep the resource's own size instead of being
		// scaled for screen density.
		opts.inScaled = false;
		Bitmap bmp;
		if (resId == R.drawable.bezel) {
			// The bezel is scaled down to a square no larger than the display height.
			final WindowManager manager = (WindowManager)CarscopeApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
			final Display display = manager.getDefaultDisplay();
			final float screenWidth = display.getHeight();
			final Bitmap original = BitmapFactory.decodeResource(CarscopeApplication.getInstance().getResources(), R.drawable.bezel, opts);
			// Example: a bezel 1200 pixels tall on a display 720 pixels high becomes 720x720, and
			// the original is recycled. A bezel 600 pixels tall is used as decoded.
			if (original.getHeight() > screenWidth) {
				bmp = Bitmap.createBitmap((int)screenWidth, (int)screenWidth, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				canvas.drawBitmap(original, new Rect(0, 0, original.getWidth(), original.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
				original.recycle();
			}
			else {
				bmp = original;
			}
		}
		else {
			bmp = BitmapFactory.decodeResource(CarscopeApplication.getInstance().getResources(), resId, opts);
		}
		bitmapRef = new SoftReference(bmp);
	}

	public final Bitmap getBitmap()
	{
		Bitmap bmp = (Bitmap)bitmapRef.get();
		// A cleared soft reference or a recycled bitmap cannot be drawn, so either case triggers a
		// fresh decode of the current resId.
		if (bmp == null || bmp.isRecycled()) {
			decodeBitmap();
			bmp = (Bitmap)bitmapRef.get();
		}
		return bmp;
	}

	public final void setResource(int resId)
	{
		// The old pixels are freed at once, so a caller still holding the previous Bitmap must not
		// draw it afterwards.
		Bitmap bmp = (Bitmap)bitmapRef.get();
		if (bmp != null) {
			bmp.recycle();
		}
		this.resId = resId;
		decodeBitmap();
	}
}

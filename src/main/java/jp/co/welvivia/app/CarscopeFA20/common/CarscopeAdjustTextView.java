package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * CarscopeAdjustTextView class
 *
 */
public class CarscopeAdjustTextView extends TextView
{
	/**
	 * font size ratio
	 */
	private float scale =  0.0f;

	/**
	 * constructor.
	 *
	 * @param context resource context
	 */
	public CarscopeAdjustTextView(final Context context)
	{
		super(context);
	}


	/**
	 * constructor.
	 *
	 * @param context contxt
	 * @param attrs layout
	 */
	public CarscopeAdjustTextView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}


	/**
	 * setScale.
	 *
	 * @param sc scale ratio
	 */
	public final void setScale(final float sc)
	{
		// The first nonzero ratio wins and later calls are ignored. Passing zero leaves it unset.
		if (scale == 0.0f) {
			scale = sc;
		}
	}


	@Override
	protected void onSizeChanged(final int width, final int height,
					final int oldWidth, final int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// View size
		int h = getHeight();
		// The size is in raw pixels taken from the height, e.g. an 80 px view at 0.25 gives 20 px.
		// With no ratio set, the layout size stays.
		if (scale > 0.0f) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, h * scale);
		}
	}
}

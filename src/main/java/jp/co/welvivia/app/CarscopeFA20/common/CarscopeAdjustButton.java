package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * CarscopeAdjustButton class
 *
 */
public class CarscopeAdjustButton extends Button
{
	/**
	 * font size ratio
	 */
	private float scale =  0.0f;

	/**
	 * constructor
	 *
	 * @param context The Context the view is running in,
	 * through which it can access the current theme, resources, etc.
	 */
	public CarscopeAdjustButton(final Context context)
	{
		super(context);
	}


	/**
	 * constructor
	 *
	 * @param context The Context the view is running in,
	 * through which it can access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public CarscopeAdjustButton(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}


	/**
	 * applyDefaultScale.
	 */
	public final void applyDefaultScale()
	{
		// Sets the ratio only when none is set yet, so an existing one is kept. At 0.3 the text is
		// 30% of the view height.
		if (scale == 0.0f) {
			scale = 0.3f;
		}
	}


	@Override
	protected void onSizeChanged(final int width, final int height,
					final int oldWidth, final int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// View size
		int h = getHeight();
		// With no ratio set, the layout's text size stays. Example: a 100 px tall button at 0.3
		// gets 30 px text.
		if (scale > 0.0f) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, h * scale);
		}
	}
}

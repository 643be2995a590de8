/*
 * Runs the EventListener stored in the activity's buttonActions under the clicked view's tag, then
 * hides the overlay after the action has run.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.view.View;

final class ActionButtonClickListener implements View.OnClickListener
{
	final CarscopeActivityBase activity;

	ActionButtonClickListener(CarscopeActivityBase activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		// The view tag must be a String, or this cast throws.
		final String tag = (String) view.getTag();
		{
			((EventListener) ((CarscopeActivityBase)this.activity).buttonActions.get(tag)).onEvent();
		}
        ((CarscopeActivityBase)this.activity).hideOverlay();
	}
}

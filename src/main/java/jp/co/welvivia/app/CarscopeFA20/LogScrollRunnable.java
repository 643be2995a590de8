/*
 * Each time it runs, it scrolls the log activity's scrollView to the bottom with
 * fullScroll(FOCUS_DOWN).
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.view.View;

final class LogScrollRunnable implements Runnable
{
	final CarscopeLogViewActivity activity;

	LogScrollRunnable(CarscopeLogViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}

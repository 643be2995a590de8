/*
 * Clears the multi screen's paused flag when the one-item menu opened by SlotListCallback is
 * cancelled.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class SlotListCancelListener implements DialogInterface.OnCancelListener
{
	final SlotListCallback callback;

	SlotListCancelListener(SlotListCallback callback)
	{
		this.callback = callback;
	}
	public final void onCancel(DialogInterface arg0)
	{
		this.callback.multi.paused = false;
	}
}

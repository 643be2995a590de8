/*
 * Clears the multi screen's paused flag, reached through the callback chain, when the meter list
 * from the one-item menu is cancelled.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class SlotListPickerCancelListener implements DialogInterface.OnCancelListener
{
	final SlotListPickerListener listener;

	SlotListPickerCancelListener(SlotListPickerListener listener)
	{
		this.listener = listener;
	}
	public final void onCancel(DialogInterface dialog)
	{
		this.listener.callback.multi.paused = false;
	}
}

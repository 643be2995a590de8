/*
 * Clears the multi screen's paused flag, reached through the picker listener, when the meter list
 * is cancelled.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class MultiPickerCancelListener implements DialogInterface.OnCancelListener
{
	final MultiPickerListener listener;

	MultiPickerCancelListener(MultiPickerListener listener)
	{
		this.listener = listener;
	}
	public final void onCancel(DialogInterface dialog)
	{
		this.listener.multi.paused = false;
	}
}

/*
 * Clears the integration screen's paused flag when the main gauge list is cancelled without a
 * pick.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class GaugeSlotPickerCancelListener implements DialogInterface.OnCancelListener
{
	final GaugeSlotPickerListener listener;

	GaugeSlotPickerCancelListener(GaugeSlotPickerListener listener)
	{
		this.listener = listener;
	}
	public final void onCancel(DialogInterface arg0)
	{
		listener.integration.paused = false;
	}
}

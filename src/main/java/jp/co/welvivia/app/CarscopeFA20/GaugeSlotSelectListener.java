/*
 * Passes the position picked in the main gauge list, 0 to 3 for slot1 to slot4, to
 * showGaugeItemDialog.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class GaugeSlotSelectListener implements DialogInterface.OnClickListener
{
	final GaugeSlotPickerListener listener;

	GaugeSlotSelectListener(GaugeSlotPickerListener listener)
	{
		this.listener = listener;
	}
	public final void onClick(DialogInterface arg0, int arg1)
	{
		listener.integration.showGaugeItemDialog(arg1);
	}
}

/*
 * Passes the position picked in the digital gauge list, 0 to 4 for slots[0] to slots[4], to
 * showDigitalItemDialog.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class SecondGaugeSelectListener implements DialogInterface.OnClickListener
{
	final GaugeSlotPickerListener listener;

	SecondGaugeSelectListener(GaugeSlotPickerListener listener)
	{
		this.listener = listener;
	}
	public final void onClick(DialogInterface arg0, int arg1)
	{
		listener.integration.showDigitalItemDialog(arg1);
	}
}

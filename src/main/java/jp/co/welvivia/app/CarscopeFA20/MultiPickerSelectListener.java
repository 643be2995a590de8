/*
 * Passes the position picked in the meter list, 0 to 15, to showMeterSelectDialog on the multi
 * screen.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class MultiPickerSelectListener implements DialogInterface.OnClickListener
{
	final MultiPickerListener listener;

	MultiPickerSelectListener(MultiPickerListener listener)
	{
		this.listener = listener;
	}
	public final void onClick(DialogInterface dialog, int which)
	{
		this.listener.multi.showMeterSelectDialog(which);
	}
}

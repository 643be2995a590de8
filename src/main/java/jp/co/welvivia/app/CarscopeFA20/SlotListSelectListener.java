/*
 * Passes the position picked in the meter list, 0 to 15, to showMeterSelectDialog. This is the
 * same effect as MultiPickerSelectListener.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class SlotListSelectListener implements DialogInterface.OnClickListener
{
	final SlotListPickerListener listener;

	SlotListSelectListener(SlotListPickerListener listener)
	{
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		this.listener.callback.multi.showMeterSelectDialog(which);
	}
}

/*
 * Stores the clicked list position in the multi screen's dialogChoice. MultiSlotAssignListener
 * reads it when its button is clicked.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class MultiSelectListener implements DialogInterface.OnClickListener
{
	final CarscopeMulti multi;

	MultiSelectListener(CarscopeMulti multi)
	{
		this.multi = multi;
	}
	public final void onClick(DialogInterface dialog, int which)
	{
		this.multi.dialogChoice = which;
	}
}

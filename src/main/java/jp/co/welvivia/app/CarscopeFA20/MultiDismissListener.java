/*
 * A button click handler that only clears the multi screen's paused flag and ignores which button
 * was pressed.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class MultiDismissListener implements DialogInterface.OnClickListener
{
	final CarscopeMulti multi;

	MultiDismissListener(CarscopeMulti multi)
	{
		this.multi = multi;
	}
	public final void onClick(DialogInterface arg0, int arg1)
	{
		this.multi.paused = false;
	}
}

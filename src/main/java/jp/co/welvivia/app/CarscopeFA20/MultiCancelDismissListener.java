/*
 * Clears the multi screen's paused flag when a dialog is cancelled. This is the same effect as
 * MultiCancelListener.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class MultiCancelDismissListener implements DialogInterface.OnCancelListener
{
	final CarscopeMulti multi;

	MultiCancelDismissListener(CarscopeMulti multi)
	{
		this.multi = multi;
	}
	public final void onCancel(DialogInterface arg0)
	{
		this.multi.paused = false;
	}
}

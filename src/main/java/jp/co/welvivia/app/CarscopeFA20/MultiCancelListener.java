/*
 * Clears the multi screen's paused flag when a dialog is cancelled. It changes nothing else.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class MultiCancelListener implements DialogInterface.OnCancelListener
{
	final CarscopeMulti multi;

	MultiCancelListener(CarscopeMulti multi)
	{
		this.multi = multi;
	}
	public final void onCancel(DialogInterface dialog)
	{
		this.multi.paused = false;
	}
}

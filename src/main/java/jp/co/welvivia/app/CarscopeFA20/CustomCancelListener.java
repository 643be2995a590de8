/*
 * Cancel handler that clears the owner's paused flag whenever the dialog it is attached to is
 * cancelled.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class CustomCancelListener implements DialogInterface.OnCancelListener {
	final CarscopeCustom owner;
	
	CustomCancelListener(CarscopeCustom _owner) {
		super();
		owner = _owner;
	}
	
	@Override
    public final void onCancel(DialogInterface dialog) {
		owner.paused = false;
    }
}

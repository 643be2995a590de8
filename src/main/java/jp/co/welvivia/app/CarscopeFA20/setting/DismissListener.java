/*
 * A dialog button listener whose click does nothing; it only holds the screen listener it was
 * built with.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	DismissListener(SettingItemClickListener screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

	final SettingItemClickListener screen;
}

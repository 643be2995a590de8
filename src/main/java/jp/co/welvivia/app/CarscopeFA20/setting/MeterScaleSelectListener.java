/*
 * Records the tapped choice's index as the pending meter scale. Nothing is saved until
 * MeterScaleConfirmListener writes it to preferences.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

final class MeterScaleSelectListener implements DialogInterface.OnClickListener {
	MeterScaleSelectListener(SettingItemClickListener screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		screen.setting.meterScale = which;
	}

	final SettingItemClickListener screen;
}

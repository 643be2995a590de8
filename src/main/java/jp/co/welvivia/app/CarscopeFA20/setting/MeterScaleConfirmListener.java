package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

final class MeterScaleConfirmListener implements DialogInterface.OnClickListener {
	MeterScaleConfirmListener(SettingItemClickListener screen, SettingItem item) {
		this.screen = screen;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// meterScale also indexes drivingModeNames when the label is built, so it must lie
		// within that array's range.
		AppPreferences.getInstance().setScaleMode(screen.setting.meterScale);
		screen.setting.carscopeSettings.release();
		screen.setting.carscopeSettings.onResize();
		item.valueText = screen.setting.getResources().getString(CarscopeTables.drivingModeNames[screen.setting.meterScale]);
		screen.setting.refresh();
	}

	final SettingItemClickListener screen;
	final SettingItem item;
}

package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

final class UnitChangeListener implements DialogInterface.OnClickListener {
	UnitChangeListener(SettingItemClickListener screen, SettingItem item) {
		this.screen = screen;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// selectedChoice also indexes drivingModeNames when the label is built, so it must lie
		// within that array's range.
		AppPreferences.getInstance().setScaleMode(screen.setting.selectedChoice);
		screen.setting.carscopeSettings.save();
		item.valueText = screen.setting.getResources().getString(CarscopeTables.drivingModeNames[screen.setting.selectedChoice]);
		screen.setting.refresh();
	}

	final SettingItemClickListener screen;
	final SettingItem item;
}

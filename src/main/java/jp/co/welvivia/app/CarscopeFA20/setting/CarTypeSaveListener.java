package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

/**
 * On confirm, stores the chosen carType, shows carMakerCodes at that same index on the row,
 * refreshes, then disconnects.
 */
final class CarTypeSaveListener implements DialogInterface.OnClickListener {
	/**
	 * 車種選択画面を保持します
	 */
	final CarTypeDialog holder;
	final SettingItem item;
	
	CarTypeSaveListener(CarTypeDialog carTypeDialog, SettingItem item) {
		this.holder = carTypeDialog;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppPreferences.getInstance().setProtocolType(holder.activity.carType);
		item.value=CarscopeTables.carMakerCodes[holder.activity.carType];
		holder.activity.refresh();	
		ConnectionManager.getInstance().disconnect();
	}
}

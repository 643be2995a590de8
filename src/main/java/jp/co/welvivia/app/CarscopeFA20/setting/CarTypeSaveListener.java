/*
 * Saves the car type chosen in the dialog. The index held on the setting screen is stored as the
 * protocol type and shown as the item's value text, the list is refreshed, and the connection is
 * dropped.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

final class CarTypeSaveListener implements DialogInterface.OnClickListener {
	/**
	 * 車種選択画面を保持します
	 */
	final SettingItemClickListener holder;
	final SettingItem item;
	
	CarTypeSaveListener(SettingItemClickListener carTypeDialog, SettingItem item) {
		this.holder = carTypeDialog;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppPreferences.getInstance().setProtocolType(holder.setting.carTypeIndex);
		// The same index sets both the stored protocol type and the maker code shown, so the two
		// stay in step.
		item.valueText=CarscopeTables.carMakerCodes[holder.setting.carTypeIndex];
		holder.setting.refresh();	
		ConnectionManager.getInstance().disconnect();
	}
}

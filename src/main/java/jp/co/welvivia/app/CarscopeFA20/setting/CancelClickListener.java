/*
 * Handler for the cancel button of the car type dialog; it holds the item click listener.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	/**
	 * 車種選択画面を保持します
	 */
	final SettingItemClickListener holder;
	
	/**
	 * コンストラクタ
	 * @param carTypeDialog
	 */
	CancelClickListener(SettingItemClickListener carTypeDialog) {
		this.holder = carTypeDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		
	}

}

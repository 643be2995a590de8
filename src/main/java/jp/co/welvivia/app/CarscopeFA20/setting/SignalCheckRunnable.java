/*
 * Reads the signal status from ConnectionManager into the setting screen, then closes the holder's
 * progress dialog.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

final class SignalCheckRunnable implements Runnable {
	/**
	 * 車種選択画面を保持します
	 */
	final SettingItemClickListener holder;
	
	SignalCheckRunnable(SettingItemClickListener carTypeDialog) {
		this.holder = carTypeDialog;
	}

	@Override
	public final void run() { 
		holder.setting.signalStatus = ConnectionManager.getInstance().readInfo();
		// The status is stored before this dismiss, so any dismiss handler reads the new status.
		holder.progressDialog.dismiss();
		
	}
}

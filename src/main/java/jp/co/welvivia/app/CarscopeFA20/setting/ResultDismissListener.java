/*
 * Shows the result of the signal check in a dialog that cannot be cancelled. When a dialog is
 * dismissed, the signalStatus stored by SignalCheckRunnable is mapped to a success or failure
 * message.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import jp.co.welvivia.app.CarscopeFA20.R;

final class ResultDismissListener implements DialogInterface.OnDismissListener {
	/**
	 * 車種選択画面を保持します
	 */
	final SettingItemClickListener holder;
	final Resources resources;
	
	/**
	 * コンストラクタ
	 * @param carTypeDialog
	 * @param resources
	 */
	ResultDismissListener(SettingItemClickListener carTypeDialog, Resources resources) {
		this.holder = carTypeDialog;
		this.resources = resources;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		String result = "";
		// Status 100 maps to success, and 101 and 102 both map to failure; any other status leaves
		// the message empty.
		if(holder.setting.signalStatus == 100)
			result = holder.setting.getResources().getString(R.string.IG_SIGNAL_SUCCESS);
		else if(holder.setting.signalStatus == 101)
			result = holder.setting.getResources().getString(R.string.IG_SIGNAL_FAILURE);
		else if(holder.setting.signalStatus == 102)
			result = holder.setting.getResources().getString(R.string.IG_SIGNAL_FAILURE);
		// The dialog uses the CustomDialog theme, and its yes label comes from the resources
		// passed in.
		new AlertDialog.Builder(new ContextThemeWrapper(holder.setting, R.style.CustomDialog)).setMessage(result)
	    	.setCancelable(false)
	    	.setPositiveButton(resources.getString(android.R.string.yes), new ResultOkClickListener(this))
	    	.show();
	}
}

/*
 * Handles the yes button of the result dialog. Clicking does nothing beyond the dialog closing,
 * and the listener keeps the dismiss listener that created it.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

final class ResultOkClickListener implements DialogInterface.OnClickListener {
	
	final ResultDismissListener parent;

	
	ResultOkClickListener(ResultDismissListener resultDismissListener) {
		this.parent = resultDismissListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}

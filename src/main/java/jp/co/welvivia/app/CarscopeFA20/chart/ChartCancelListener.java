/*
 * Dialog button handler that only cancels the dialog; the chart activity it holds is not touched.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.DialogInterface;

final class ChartCancelListener implements DialogInterface.OnClickListener {
	final CarscopeCarChart chart;

	ChartCancelListener(CarscopeCarChart activity) {
		chart = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}

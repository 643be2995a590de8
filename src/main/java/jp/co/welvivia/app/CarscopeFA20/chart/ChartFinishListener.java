/*
 * Dialog button handler that closes the chart activity it was built with, whatever button index is
 * passed.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.DialogInterface;

final class ChartFinishListener implements DialogInterface.OnClickListener {
	final CarscopeCarChart chart;

	ChartFinishListener(CarscopeCarChart activity) {
		chart = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		chart.finish();
	}

}

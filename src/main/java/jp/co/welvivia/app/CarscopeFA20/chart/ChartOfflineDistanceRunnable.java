/*
 * Shows an offline distance in the chart's mileage text: the requested distance while the
 * send-request flag is set, otherwise the stored offline distance. When the selected chart is 7,
 * the flag is cleared after the text is set, so the next run shows the stored value.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

final class ChartOfflineDistanceRunnable implements Runnable {
	final ChartPostRunnable parent;

	ChartOfflineDistanceRunnable(ChartPostRunnable postRunnable) {
		parent = postRunnable;
	}

	@Override
	public final void run() {
		if (ConnectionManager.getInstance().getBooleanPref("PrefKeyOfflineSendReq")) {
			CarscopeCarChart.setKilometersText(parent.chart.mileageText,
					ConnectionManager.getInstance().getIntPref(
							"PrefKeyOfflineReqDistance"));
		} else {
			CarscopeCarChart.setKilometersText(parent.chart.mileageText,
					ConnectionManager.getInstance().getIntPref(
							"PrefKeyOfflineDistance"));
		}

		if (parent.chart.selectedChart == 7) {
			ConnectionManager.getInstance().putBooleanPref(
					"PrefKeyOfflineSendReq", false);
		}
	}
}

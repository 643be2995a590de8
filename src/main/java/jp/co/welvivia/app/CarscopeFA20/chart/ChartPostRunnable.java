/*
 * Posts the distance update to the mileage view, so the view is changed on the UI thread.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

final class ChartPostRunnable implements Runnable {
	final CarscopeCarChart chart;

	ChartPostRunnable(CarscopeCarChart activity) {
		chart = activity;
	}

	@Override
	public final void run() {
		chart.mileageText.post(new ChartOfflineDistanceRunnable(this));
	}

}

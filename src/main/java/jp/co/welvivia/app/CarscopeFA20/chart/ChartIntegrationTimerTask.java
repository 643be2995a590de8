/*
 * Timer task that opens the integration screen from the chart's application context; it runs on
 * the Timer's own thread and only starts the activity.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;

import java.util.TimerTask;

import jp.co.welvivia.app.CarscopeFA20.CarscopeIntegration;

final class ChartIntegrationTimerTask extends TimerTask {
	final CarscopeCarChart chart;

	ChartIntegrationTimerTask(CarscopeCarChart activity) {
		chart = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(chart.getApplicationContext(),
				CarscopeIntegration.class);
		chart.startActivity(intent);
	}
}

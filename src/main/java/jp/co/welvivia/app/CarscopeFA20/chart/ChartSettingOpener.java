/*
 * Opens the settings screen and stops the pending auto start; unlike the home button, it leaves
 * the chart activity running beneath the settings screen.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;

import jp.co.welvivia.app.CarscopeFA20.EventListener;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSetting;

final class ChartSettingOpener implements EventListener {
	final CarscopeCarChart chart;

	ChartSettingOpener(CarscopeCarChart activity) {
		chart = activity;
	}

	@Override
	public final void onEvent() {
		Intent intent = new Intent(chart.getApplicationContext(),
				CarscopeSetting.class);
		chart.startActivity(intent);
		chart.stopAutoStart();
	}

}

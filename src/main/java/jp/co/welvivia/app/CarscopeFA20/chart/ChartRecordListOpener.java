package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;

import jp.co.welvivia.app.CarscopeFA20.EventListener;
import jp.co.welvivia.app.CarscopeFA20.record.CarscopeRecordList;

/**
 * Opens the record list, then stops the pending auto start. Unlike the home button, the chart is not finished.
 */
final class ChartRecordListOpener implements EventListener {
	final CarscopeCarChart chart;

	ChartRecordListOpener(CarscopeCarChart activity) {
		chart = activity;
	}

	@Override
	public final void onEvent() {
		Intent intent = new Intent(chart.getApplicationContext(),
				CarscopeRecordList.class);
		chart.startActivity(intent);
		chart.stopAutoStart();
	}
}

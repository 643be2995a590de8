/*
 * Gauge for the elapsed time carried in each CarData sample, shown as a padded
 * hours:minutes:seconds string; it reports a value unconditionally, with zero for both bounds.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;

final public class PastTimeGauge extends GaugeView {
	
	@Override public float sampleValue(final CarData carData) { return carData.getPastTime(); }
	
	@Override public void onResize() {
		super.onResize();
		sensorType = 26;
		// Pads each field to two digits, so 5 minutes prints as 05.
		numberFormat.setMinimumIntegerDigits(2);
	}
	
	@Override public float getMax() { return 0f; }
	
	// Milliseconds shown as hours:minutes:seconds
	@Override public String formatSample(final CarData carData) {
		float value = carData.getPastTime();
		// Worked through: 3,725,000 gives 1 hour, the 125,000 left over gives 2 minutes, and 5,000
		// gives 5 seconds, printed as 01:02:05; hours have no modulo, so 90,000,000 prints
		// 25:00:00.
		return numberFormat.format((int)(value / 3600000)) + ":" + numberFormat.format((int)((value % 3600000) / 60000)) + ":" + numberFormat.format((int)((value % 60000) / 1000));
	}
	
	@Override public float getMin() { return 0f; }
	@Override public String getTitle() { return CarscopeApplication.getInstance().getResources().getString(R.string.PAST_TIME); }
	@Override public String getValueText() { return CarscopeApplication.getInstance().getResources().getString(R.string.PAST_TIME); }
	@Override public String getUnit() { return CarscopeApplication.getInstance().getResources().getString(R.string.PAST_TIME_UNIT); }
	@Override public boolean hasValue() { return true; }
	
}

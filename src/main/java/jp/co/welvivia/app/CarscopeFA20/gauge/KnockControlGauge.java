/*
 * Gauge for the knock control value of each CarData sample, divided by ten for one-decimal display
 * on a -10 to 10 range; it never raises an alert.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

final public class KnockControlGauge extends GaugeView {
	
	/**
	 * A raw -25 becomes -2.5 and a raw 3 becomes 0.3.
	 */
	@Override public float sampleValue(final CarData carData) { return (float)carData.getKnockControl() / 10f; }
	
	@Override public void onResize() {
		// Runs before the assignments so they replace what the base resize leaves in the shared
		// fields.
		super.onResize();
		gaugeType = 4;
		sensorType = 50;
		decimals = 1;
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setMaximumFractionDigits(1);
	}

    @Override protected ScaleRange createScale() { return new ScaleRange(this, 5.0f, 2.0f, 5.0f); }

	@Override public boolean isAlert(final CarData carData) {
		// Fixed false, so no warning setting from AppPreferences applies to this gauge.
		return false;
	}
	
	@Override public float getMax() { return 10f; }
	@Override public float getMin() { return -10f; }
	@Override public String getTitle() { return CarscopeApplication.getInstance().getResources().getString(R.string.KNOCK_CONTROL); }
	@Override public String getValueText() { return CarscopeApplication.getInstance().getResources().getString(R.string.KNOCK_CONTROL_E); }
	@Override public String getUnit() { return CarscopeApplication.getInstance().getResources().getString(R.string.KNOCK_CONTROL_UNIT); }
	@Override public boolean hasValue() { return CarDataManager.getInstance().getFlagBit47(); }
	
	@Override public String[] getLabels() {
		// Ordered from getMax to getMin with blanks between; with the one-digit format they read
		// 10.0, 0.0 and -10.0.
		return new String[]{
				numberFormat.format(10.0),
				"",
				numberFormat.format(0.0),
				"",
				numberFormat.format(-10.0)
		};
	}
	
}

/*
 * Gauge for the right-left gravity value of each CarData sample, divided by a hundred for
 * two-decimal display on a -3 to 3 range, with alerts turned off.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

final public class RightLeftGravityGauge extends GaugeView {
	
	/**
	 * Hundredths to units: a raw -85 becomes -0.85 and a raw 120 becomes 1.2, shown as 1.20.
	 */
	@Override public float sampleValue(final CarData carData) { return (float)carData.getRightLeftGravity() / 100f; }
	
	@Override public void onResize() {
		super.onResize();
		gaugeType = 1;
		sensorType = 40;
		decimals = 1;
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
	}

    @Override protected ScaleRange createScale() { return new ScaleRange(this, 1.0f, 0.5f, 1.0f); }

	/**
	 * Always false, so no reading on this gauge counts as an alert regardless of magnitude.
	 */
	@Override public boolean isAlert(final CarData carData) { return false; }
	@Override public float getMax() { return 3.0f; }
	@Override public float getMin() { return -3.0f; }
	@Override public String getTitle() { return CarscopeApplication.getInstance().getResources().getString(R.string.RIGHT_AND_LEFT_GRAVITY); }
	@Override public String getValueText() { return CarscopeApplication.getInstance().getResources().getString(R.string.RIGHT_AND_LEFT_GRAVITY_E); }
	@Override public String getUnit() { return CarscopeApplication.getInstance().getResources().getString(R.string.GRAVITY_UNIT); }
	@Override public boolean hasValue() { return CarDataManager.getInstance().getFlagBit37(); }

	@Override public String[] getLabels() {
		// Fixed strings, so the labels show whole numbers while readings show two decimals.
		return new String[]{
				"3",
				"",
				"0",
				"",
				"-3"
		};
	}
	
}

/*
 * Gauge for the first learning value of each CarData sample, divided by ten for one-decimal
 * display on a fixed -15 to 15 range, with an alert against the learning warning threshold from
 * AppPreferences.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final public class AfLearn1Gauge extends GaugeView {
	
	/**
	 * Casting before dividing keeps the fraction: a raw 37 gives 3.7 and a raw -12 gives -1.2.
	 */
	@Override public float sampleValue(final CarData carData) { return (float)carData.getAfLearn1() / 10; }
	
	@Override public void onResize() {
		super.onResize();
		gaugeType = 4;
		sensorType = 6;
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setMaximumFractionDigits(1);
	}

    @Override protected ScaleRange createScale() { return new ScaleRange(this, 5.0f, 1.0f, 5.0f); }

	@Override public boolean isAlert(final CarData carData) {
		// Reads the manager's current sample, not the carData argument; the compare is inclusive,
		// so a value equal to the threshold alerts.
		float d = CarDataManager.getInstance().getCurrentSample().getAfLearn1() / 10.0f;
		return (AppPreferences.getInstance().getWarningLearn() <= d);
	}
	
	@Override public float getMax() { return 15f; }
	@Override public float getMin() { return -15f; }
	
	@Override public String getTitle() {
		// With both flag bits set, both learning gauges have values, so the numbered title tells
		// them apart; otherwise the shared title is used.
		return (CarDataManager.getInstance().getFlagBit5() && CarDataManager.getInstance().getFlagBit14()) ?
		CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN1) :
		CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN);
	}
	
	@Override public String getValueText() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN1_E); }
	@Override public String getUnit() { return CarscopeApplication.getInstance().getResources().getString(R.string.LEARN_UNIT); }
	@Override public boolean hasValue() { return CarDataManager.getInstance().getFlagBit5(); }
	
	@Override public String[] getLabels() {
		return new String[]{
				numberFormat.format(15.0),
				"",
				numberFormat.format(0.0),
				"",
				numberFormat.format(-15.0)
		};
	}
	
}

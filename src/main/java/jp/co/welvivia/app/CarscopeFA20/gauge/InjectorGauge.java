/*
 * Gauge for the injector reading of each CarData sample, divided by a thousand for three-decimal
 * display on a 0 to 20 range, with an alert at or above the injector warning threshold.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final public class InjectorGauge extends GaugeView {
	
	/**
	 * Float division by 1000: a raw 2500 becomes 2.5 and formats as 2.500 once onResize has set
	 * three fraction digits.
	 */
	@Override public float sampleValue(final CarData carData) { return (float)carData.getInjector() / 1000f; }
	
	@Override public void onResize() {
		super.onResize();
		gaugeType = 3;
		sensorType = 17;
		numberFormat.setMinimumFractionDigits(3);
		numberFormat.setMaximumFractionDigits(3);
	}

    @Override protected ScaleRange createScale() { return new ScaleRange(this, 5.0f, 1.0f, 5.0f); }

	@Override public boolean isAlert(final CarData carData) {
		// Takes the value from the manager's current sample, not carData, scaled the same way as
		// sampleValue.
		float d = CarDataManager.getInstance().getCurrentSample().getInjector() / 1000.0f;
		return (AppPreferences.getInstance().getWarningInjector() <= d);
	}
	
	@Override public float getMax() { return 20f; }
	@Override public float getMin() { return 0f; }
	@Override public String getTitle() { return CarscopeApplication.getInstance().getResources().getString(R.string.INJECTOR); }
	@Override public String getValueText() { return CarscopeApplication.getInstance().getResources().getString(R.string.INJECTOR_E); }
	@Override public String getUnit() { return CarscopeApplication.getInstance().getResources().getString(R.string.INJECTOR_UNIT); }
	@Override public boolean hasValue() { return CarDataManager.getInstance().getFlagBit12(); }
	
	@Override public String[] getLabels() {
		// Fixed strings rather than numberFormat, so the scale labels carry no decimals even
		// though readings show three.
		return new String[]{
				"20",
				"",
				"10",
				"",
				"0"
		};
	}
	
}

/*
 * Gauge for the first O2 sensor voltage of each CarData sample, divided by a thousand for
 * three-decimal display on a 0 to 5 range, with an alert at or above the O2 warning threshold.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final public class O2Volt1Gauge extends GaugeView {
	
	/**
	 * A raw 450 becomes 0.45, shown as 0.450 after onResize sets three fraction digits.
	 */
	@Override public float sampleValue(final CarData carData) { return (float)carData.getO2Volt1() / 1000f; }
	
	@Override public void onResize() {
		super.onResize();
		gaugeType = 2;
		sensorType = 13;
		decimals = 1;
		numberFormat.setMinimumFractionDigits(3);
		numberFormat.setMaximumFractionDigits(3);
	}

    @Override protected ScaleRange createScale() {
        // Meter styles 5 and 6 take (1.0, 0.5, 1.0); every other style, including unknown values,
        // takes (1.0, 0.1, 0.5).
        if((AppPreferences.getInstance().getMeterStyle() == 5) || (AppPreferences.getInstance().getMeterStyle() == 6)) {
            return new ScaleRange(this, 1.0f, 0.5f, 1.0f);
        } else {
            return new ScaleRange(this, 1.0f, 0.1f, 0.5f);
        }
    }

	@Override public boolean isAlert(final CarData carData) {
		// Reads the manager's current sample, not carData; at a 0.8 threshold a reading of 0.800
		// already alerts because the compare is inclusive.
		float d = CarDataManager.getInstance().getCurrentSample().getO2Volt1() / 1000f;
		return (AppPreferences.getInstance().getWarningO2Volt() <= d);
	}
	
	@Override public float getMax() { return 5f; }
	@Override public float getMin() { return 0f; }
	
	@Override public String getTitle() {
		// The numbered title is used only when flag bits 10 and 16 are both set, that is, when
		// both O2 gauges have values.
		return (CarDataManager.getInstance().getFlagBit10() && CarDataManager.getInstance().getFlagBit16()) ?
			CarscopeApplication.getInstance().getResources().getString(R.string.O2_VOLT1) :
			CarscopeApplication.getInstance().getResources().getString(R.string.O2_VOLT) ;
	}
	
	@Override public String getValueText() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.O2_VOLT1_E); }
	@Override public String getUnit() { return CarscopeApplication.getInstance().getResources().getString(R.string.O2_VOLT_UNIT); }
	@Override public boolean hasValue() { return CarDataManager.getInstance().getFlagBit10(); }
	
	@Override public String[] getLabels() {
		return new String[]{
				numberFormat.format(5.0),
				"",
				numberFormat.format(2.5),
				"",
				numberFormat.format(0.0)
		};
	}
	
}

/*
 * Gauge for the revolution value of each CarData sample, used unscaled, on a 0 to 9000 range or 0
 * to 12000 when scale mode is 1, with an alert at or above the revolution warning threshold.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final public class RevolutionGauge extends GaugeView {
	
	@Override public float sampleValue(final CarData carData) { return (float)carData.getRevolution(); }
	
	@Override public void onResize() {
		super.onResize();
		gaugeType = 1;
		sensorType = 1;
	}

    @Override protected ScaleRange createScale() {
        // Meter styles 5 and 6 take 500 as the second argument instead of 200; the first and third
        // stay at 1000.
        if((AppPreferences.getInstance().getMeterStyle() == 5) || (AppPreferences.getInstance().getMeterStyle() == 6)) {
            return new ScaleRange(this, 1000.0f, 500.0f, 1000.0f);
        } else {
            return new ScaleRange(this, 1000.0f, 200.0f, 1000.0f);
        }
    }

	@Override public boolean isAlert(final CarData carData) {
		// Taken from the manager's current sample, not carData: with a 7000 threshold, 7000 alerts
		// and 6999 does not.
		float d = CarDataManager.getInstance().getCurrentSample().getRevolution();
		return (AppPreferences.getInstance().getWarningRev() <= d);
	}
	
	@Override public float getMax() {
		return (AppPreferences.getInstance().getScaleMode() == 1) ? 12000f : 9000f;
	}
	
	/**
	 * Both branches give 0, so only the maximum depends on scale mode.
	 */
	@Override public float getMin() { return (AppPreferences.getInstance().getScaleMode() == 1) ? 0f : 0f; }
	@Override public String getTitle() { return CarscopeApplication.getInstance().getResources().getString(R.string.REVOLUTION); }
	@Override public String getValueText() { return CarscopeApplication.getInstance().getResources().getString(R.string.REVOLUTION_E); }
	@Override public String getUnit() { return CarscopeApplication.getInstance().getResources().getString(R.string.REV_UNIT); }
	@Override public boolean hasValue() { return CarDataManager.getInstance().getFlagBit1(); }
	
	@Override
	protected String getSubtitle() { return "x1000 rpm"; }
	
}

/*
 * Gauge for outside air temperature from each CarData sample, where unit type 0 shows the raw
 * value and any other unit type passes it through CarscopeTables.celsiusToFahrenheit. The scale,
 * range, unit string, labels and meter-style subtitle all switch on that same preference.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final public class OutsideAirTempGauge extends GaugeView {
	
	/**
	 * No division here: a raw 25 is shown as 25 under unit type 0.
	 */
	@Override public float sampleValue(final CarData carData) { return (AppPreferences.getInstance().getUnitType() == 0) ? (float)carData.getOutsideAirTemp() : CarscopeTables.celsiusToFahrenheit(carData.getOutsideAirTemp()); }
	
	@Override public void onResize() {
		super.onResize();
		gaugeType = 2;
		sensorType = 39;
	}

    /**
     * The second unit type doubles every scale argument, matching its doubled range.
     */
    @Override protected ScaleRange createScale() { return (AppPreferences.getInstance().getUnitType() == 0) ? new ScaleRange(this, 10.0f, 2.0f, 10.0f) : new ScaleRange(this, 20.0f, 4.0f, 20.0f); }

	@Override public float getMax() { return (AppPreferences.getInstance().getUnitType() == 0) ? 60.0f : 120.0f; }
	@Override public float getMin() { return (AppPreferences.getInstance().getUnitType() == 0) ? -40.0f : -80.0f; }
	
	@Override public String getTitle() { return CarscopeApplication.getInstance().getResources().getString(R.string.OUTSIDE_AIR_TEMP); }
	@Override public String getValueText() { return CarscopeApplication.getInstance().getResources().getString(R.string.OUTSIDE_AIR_TEMP_E); }	
	@Override public String getUnit() { return (AppPreferences.getInstance().getUnitType() == 0) ?
			CarscopeApplication.getInstance().getResources().getString(R.string.OUTSIDE_AIR_TEMP_UNIT_SI) :
			CarscopeApplication.getInstance().getResources().getString(R.string.OUTSIDE_AIR_TEMP_UNIT_US); }
	@Override public boolean hasValue() {return CarDataManager.getInstance().getFlagBit36(); }
	
	/**
	 * Derived from the bounds rather than fixed: unit type 0 gives 60, 10 and -40, the other gives
	 * 120, 20 and -80.
	 */
	@Override public String[] getLabels() {
		return new String[]{
				numberFormat.format(getMax()),
				"",
				numberFormat.format((getMax() + getMin()) / 2.0f),
				"",
				numberFormat.format(getMin())
		};
	}
	
	@Override
	protected String getSubtitle() {
        // Meter styles 5 and 6 replace the base subtitle with an x10 factor and the degree sign
        // for the unit type; other styles keep the base subtitle.
        if((AppPreferences.getInstance().getMeterStyle() == 5) || (AppPreferences.getInstance().getMeterStyle() == 6)) {
            return (AppPreferences.getInstance().getUnitType() == 0) ?
                    "x10 \u2103" : // ℃
                    "x10 \u2109"; // ℉
        }
        return super.getSubtitle();
	}
	
}

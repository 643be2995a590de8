/*
 * Gauge that shows the mileage value of each CarData sample divided by a thousand, with unit type
 * 0 using the value directly and any other unit type passing it through CarscopeTables.kmToMiles.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final public class MileageGauge extends GaugeView {
	
	@Override
	public float sampleValue(final CarData carData) {
		// A raw 12345 becomes 12.345 before any conversion; with one fraction digit it displays as
		// 12.3.
		return (AppPreferences.getInstance().getUnitType() == 0) ? ((float)carData.getMileage() / 1000f) : CarscopeTables.kmToMiles((float)carData.getMileage() / 1000f);
	}
	
	@Override
	public void onResize() {
		super.onResize();
		// Only the sensor code and format are set here, unlike the dial gauges that also pick
		// gaugeType.
		sensorType = 35;
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setMaximumFractionDigits(1);
	}
	
	@Override public float getMax() { return 0f; }
	@Override public float getMin() { return 0f; }
	@Override public String getTitle() { return CarscopeApplication.getInstance().getResources().getString(R.string.MILEAGE); }
	@Override public String getValueText() { return CarscopeApplication.getInstance().getResources().getString(R.string.MILEAGE); }
	
	@Override
	public String getUnit() {
		// Uses the same unit-type test as sampleValue, so the unit string matches the conversion
		// applied to the number.
		return (AppPreferences.getInstance().getUnitType() == 0) ?
			CarscopeApplication.getInstance().getResources().getString(R.string.DISTANCE_UNIT_SI) :
			CarscopeApplication.getInstance().getResources().getString(R.string.DISTANCE_UNIT_US);
	}
	
	@Override public boolean hasValue() { return CarDataManager.getInstance().getFlagBit32(); }
	
}

/*
 * Catalyst-temperature gauge that switches on the unit type in the preferences. For unit type 0 it
 * shows the raw reading on a 0 to 1200 dial. Otherwise it converts the reading from Celsius to
 * Fahrenheit and uses a 0 to 2400 dial. It never alerts and is available when flag bit 42 is set.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class CatalystTempGauge extends GaugeView
{		
	@Override
	public final float sampleValue(final CarData car_data) {
		if (AppPreferences.getInstance().getUnitType() == 0) {
			return car_data.getCatalystTemp();
		}
		// Conversion happens on every sample, so the scale, range and unit methods below test the
		// same unit type to stay consistent with it.
		return CarscopeTables.celsiusToFahrenheit(car_data.getCatalystTemp());
	}
	
	@Override
	public final void onResize() {
		super.onResize();
		this.sensorType = 45;
		this.gaugeType = 2;
	}
	
	@Override
	protected final ScaleRange createScale() {
		if (AppPreferences.getInstance().getUnitType() == 0) {
			// Both unit systems end up with 6 major intervals: 1200/200 and 2400/400.
			return new ScaleRange(this, 200.0f, 200.0f, 200.0f);
		}
		return new ScaleRange(this, 400.0f, 200.0f, 400.0f);
	}
	
	@Override
	public final boolean isAlert(final CarData car_data) {
		return false;
	}

	@Override
	public final float getMax() {
		if (AppPreferences.getInstance().getUnitType() == 0) {
			return 1200.0f;
		}
		return 2400.0f;
	}
	
	@Override
	public final float getMin() {
		if (AppPreferences.getInstance().getUnitType() == 0) {
			return 0.0f;
		}
		return 0.0f;
	}
	
	@Override
	public final String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.CATALYST_TEMP);
	}
	
	@Override
	public final String getValueText() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.CATALYST_TEMP_E);
	}
	
	@Override
	public final String getUnit() {
		if (AppPreferences.getInstance().getUnitType() == 0) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.CATALYST_TEMP_UNIT_SI);
		}
		return CarscopeApplication.getInstance().getResources().getString(R.string.CATALYST_TEMP_UNIT_US);
	}
	
	@Override
	public final boolean hasValue() {
		return CarDataManager.getInstance().getFlagBit42();
	}
	
	@Override
	public final String[] getLabels() {
		// Labels follow getMax: 1200, 600 and 0 for unit type 0, or 2400, 1200 and 0 otherwise.
		return new String[] { this.numberFormat.format(this.getMax()), "", this.numberFormat.format((this.getMax() + this.getMin()) / 2.0f), "", this.numberFormat.format(this.getMin()) };
	}
}

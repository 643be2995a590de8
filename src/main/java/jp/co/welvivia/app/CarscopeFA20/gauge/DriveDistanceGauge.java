/*
 * Drive-distance gauge that reports a one-decimal distance in kilometres, or in miles for unit
 * types other than 0. It is available when the manager's GPS-only flag is set. Its max and min are
 * both 0.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class DriveDistanceGauge extends GaugeView
{	
	@Override
	public final float getMax() {
		return 0.0f;
	}
	
	@Override
	public final float getMin() {
		return 0.0f;
	}
	
	@Override
	public final float sampleValue(final CarData car_data) {
		if (AppPreferences.getInstance().getUnitType() == 0) {
			// The raw reading is divided by 1000 first: 12345 becomes 12.345, displayed as 12.3 by
			// the one-decimal format.
			return car_data.getDriveDistance() / 1000.0f;
		}
		// Miles are converted from the already divided kilometre value, so both branches start
		// from the same raw unit.
		return CarscopeTables.kmToMiles(car_data.getDriveDistance() / 1000.0f);
	}
	
	@Override
	public final void onResize() {
		super.onResize();
		this.sensorType = 25;
		this.numberFormat.setMinimumFractionDigits(1);
		this.numberFormat.setMaximumFractionDigits(1);
	}
	
	@Override
	public final String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.DRIVE_DISTANCE);
	}
	
	@Override
	public final String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.DRIVE_DISTANCE_E);
	}
	
	@Override
	public final String getUnit() {
		if (AppPreferences.getInstance().getUnitType() == 0) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.DISTANCE_UNIT_SI);
		}
		return CarscopeApplication.getInstance().getResources().getString(R.string.DISTANCE_UNIT_US);
	}
	
	@Override
	public final boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagGpsOnly();
	}
}

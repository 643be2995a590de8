/*
 * Shows intake air from CarData divided by 1000 on a 0–50 scale, alerting when that value reaches
 * the intake warning preference. Whether it has a value follows flag bit 6, and the labels are
 * formatted with the two fraction digits set in onResize.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

// 吸気
public final class AirIntakeGauge extends GaugeView {

	@Override
	public float sampleValue(CarData sample)
	{
		// A raw 32500 becomes 32.5.
		return sample.getAirIntake() / 1000.0f;
	}

	@Override
	public void onResize()
	{
		super.onResize();

		gaugeType = 3;
		sensorType = 8;

		// decimals and the formatter's fraction digits are set separately here: decimals is 0
		// while numberFormat keeps two places.
		decimals	= 0;
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
	}

	@Override
	protected ScaleRange createScale()
	{
		return new ScaleRange(this, 10.0f, 2.0f, 10.0f);
	}

	@Override
	public boolean isAlert(CarData sample)
	{
		// Takes the manager's current sample and applies the same /1000 as sampleValue, so a raw
		// 30000 against a threshold of 30 alerts.
		float mm = CarDataManager.getInstance().getCurrentSample().getAirIntake() / 1000.0f;

		return AppPreferences.getInstance().getWarningAir() <= mm;
	}

	@Override
	public float getMax()
	{
		return 50.0f;
	}

	@Override
	public float getMin()
	{
		return 0.0f;
	}

	@Override
	public String getTitle()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIR_INTAKE);
	}

	@Override
	public String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIR_INTAKE_E);
	}

	@Override
	public String getUnit()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIR_UNIT);
	}

	@Override
	public boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagBit6();
	}

	@Override
	public String[] getLabels()
	{
		// Midpoint 25 between the 0–50 ends; with two fraction digits these print as 50.00, 25.00
		// and 0.00.
		return new String[] {
				numberFormat.format(50.0),
				"",
				numberFormat.format(25.0),
				"",
				numberFormat.format(0.0)
		};
	}

}

/*
 * Shows the actual air-fuel ratio on an 8–18 scale, dividing the raw CarData value by 100 and
 * formatting it with two decimal places. It never raises an alert, and whether it has a value
 * follows flag bit 45.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

// 空燃比
public final class AirFuelGauge2 extends GaugeView {

	@Override
	public float sampleValue(CarData sample)
	{
		// A raw 1470 gives 14.70.
		return sample.getActualAirFuel() / 100.0f;
	}

	@Override
	public void onResize()
	{
		super.onResize();

		gaugeType = 1;
		sensorType = 48;

		decimals	= 2;
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
	}

	@Override
	protected ScaleRange createScale()
	{
		return new ScaleRange(this, 2.0f, 1.0f, 2.0f);
	}

	@Override
	public boolean isAlert(CarData sample)
	{
		// Always false, so no warning preference applies to this gauge.
		return false;
	}

	@Override
	public float getMax()
	{
		return 18.0f;
	}

	@Override
	public float getMin()
	{
		return 8.0f;
	}

	@Override
	public String getTitle()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACTUAL_AIRFUEL);
	}

	@Override
	public String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACTUAL_AIRFUEL_E);
	}

	@Override
	public String getUnit()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACTUAL_AIRFUEL_UNIT);
	}

	@Override
	public boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagBit45();
	}

	@Override
	public String[] getLabels()
	{
		// 13 is the midpoint of 8 and 18. The labels go through numberFormat, so they carry two
		// fraction digits, such as 18.00, only after onResize has set them.
		return new String[] {
				numberFormat.format(18.0),
				"",
				numberFormat.format(13.0),
				"",
				numberFormat.format(8.0)
		};
	}

}

/*
 * Exhaust temperature gauge with a range starting at 0. For unit type 0 it runs up to 1200 and
 * shows the reading as is. For any other unit type it runs up to 2400 and passes the reading
 * through celsiusToFahrenheit. Labels are built from that range, the gauge never raises an alert,
 * and availability comes from a data manager flag.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class ExhaustTempGauge extends GaugeView
{
	@Override
	public final float sampleValue(CarData data)
	{
		if (AppPreferences.getInstance().getUnitType() == 0)
			return data.getExhaustTemp();
		else
			return CarscopeTables.celsiusToFahrenheit(data.getExhaustTemp());
	}

	@Override
	public final void onResize()
	{
		super.onResize();
		gaugeType = 2;
		sensorType = 46;
	}

	@Override
	protected final ScaleRange createScale()
	{
		// Each unit type gets its own step set, to go with its own maximum.
		if (AppPreferences.getInstance().getUnitType() == 0)
			return new ScaleRange(this, 200F, 200F, 200F);
		else
			return new ScaleRange(this, 400F, 200F, 400F);
	}

	@Override
	public final boolean isAlert(CarData data)
	{
		// Always returns false, so this gauge never enters a warning state, whatever the reading.
		return false;
	}

	@Override
	public final float getMax()
	{
		if (AppPreferences.getInstance().getUnitType() == 0)
			return 1200F;
		else
			return 2400F;
	}

	@Override
	public final float getMin()
	{
		if (AppPreferences.getInstance().getUnitType() == 0)
			return 0.0F;
		else
			return 0.0F;
	}

	@Override
	public final String getTitle()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.EXHAUST_TEMP);
	}

	@Override
	public final String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.EXHAUST_TEMP_E);
	}

	@Override
	public final String getUnit()
	{
		if (AppPreferences.getInstance().getUnitType() == 0)
			return CarscopeApplication.getInstance().getResources().getString(R.string.EXHAUST_TEMP_UNIT_SI);
		else
			return CarscopeApplication.getInstance().getResources().getString(R.string.EXHAUST_TEMP_UNIT_US);
	}

	@Override
	public final boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagBit43();
	}

	@Override
	public final String[] getLabels()
	{
		String spacer1 = "";
		String spacer2 = "";
		// Gives 1200, 600 and 0 for unit type 0, and 2400, 1200 and 0 for any other unit type,
		// with blank entries between them.
		String maxLabel = numberFormat.format(getMax());
		String midLabel = numberFormat.format((getMax() + getMin()) / 2.0F);
		String minLabel = numberFormat.format(getMin());
		return (new String[] {
			maxLabel, spacer1, midLabel, spacer2, minLabel
		});
	}
}

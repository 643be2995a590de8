/*
 * Average fuel economy gauge. It ignores the sample passed in and reads the running average from
 * the data manager, divided by 1000, converting it with kmPerLitreToMpg when the unit type is not
 * 0. The maximum depends on the unit type and the fuel target preference, and the labels are
 * derived from that maximum. formatSample caps the readout. Availability uses a combined manager
 * flag, and this class sets no gaugeType of its own.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class FuelConsumptionGauge extends GaugeView
{
	@Override
	public final float sampleValue(CarData data)
	{
		// The manager's value is divided by 1000 before any unit conversion. For example, 15000
		// becomes 15.0.
		float consumption = CarDataManager.getInstance().getAverageFuel();
		if (AppPreferences.getInstance().getUnitType() == 0)
			return consumption / 1000F;
		else
			return CarscopeTables.kmPerLitreToMpg(consumption / 1000F);
	}

	@Override
	public final void onResize()
	{
		super.onResize();
		sensorType = 24;
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setMaximumFractionDigits(1);
	}

	@Override
	protected final ScaleRange createScale()
	{
		// Meter styles 5 and 6 use a larger second step than the other styles.
		if (AppPreferences.getInstance().getMeterStyle() == 5 || AppPreferences.getInstance().getMeterStyle() == 6)
			return new ScaleRange(this, 10F, 2.5F, 5F);
		else
			return new ScaleRange(this, 10F, 1.0F, 5F);
	}

	@Override
	public final float getMax()
	{
		if (AppPreferences.getInstance().getUnitType() == 0)
		{
			// Unit type 0 with a fuel target of 25 or less gets a 0 to 30 scale. For example, a
			// target of 25 gives 30 while a target of 26 gives 60. Every other case uses 60.
			if (AppPreferences.getInstance().getFuelTarget() <= 25F)
				return 30F;
			else
				return 60F;
		} else
		{
			return 60F;
		}
	}

	@Override
	public final float getMin()
	{
		return 0.0F;
	}

	@Override
	public final String formatSample(CarData data)
	{
		// Values of 100 and above are shown as 99.9
		float value = sampleValue(data);
		// The cap is applied after unit conversion, so it holds for both unit types. A NaN value
		// fails this comparison, so it also shows as 99.9.
		if (value < 100F)
			return numberFormat.format(value);
		else
			return "99.9";
	}

	@Override
	public final String getTitle()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_CONSUMPTION);
	}

	@Override
	public final String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_CONSUMPTION);
	}

	@Override
	public final String getUnit()
	{
		if (AppPreferences.getInstance().getUnitType() == 0)
			return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_AVG_UNIT_SI);
		else
			return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_AVG_UNIT_US);
	}

	@Override
	public final boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagCombined();
	}

	@Override
	public final String[] getLabels()
	{
		String maxLabel = numberFormat.format(getMax());
		// The middle label is half the maximum, because the minimum is 0. This gives 30, 15 and 0,
		// or 60, 30 and 0, formatted with the one fractional digit set in onResize.
		String midLabel = numberFormat.format((getMax() + 0.0F) / 2.0F);
		String minLabel = numberFormat.format(0.0D);
		return (new String[] {
			maxLabel, "", midLabel, "", minLabel
		});
	}
}

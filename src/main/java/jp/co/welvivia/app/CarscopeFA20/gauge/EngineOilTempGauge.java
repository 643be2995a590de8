/*
 * Engine oil temperature gauge whose range, scale and unit follow two preferences. With unit type
 * 0 it shows the sample's oil temperature as read, with the SI unit. Any other unit type converts
 * the reading with celsiusToFahrenheit and shows the US unit. Scale mode 1 selects a narrower
 * range. getMax and getMin feed getLabels, isAlert compares the live reading with the warning
 * preference, and getSubtitle shows a tens label for two meter styles.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class EngineOilTempGauge extends GaugeView
{
	@Override
	public final float sampleValue(CarData data)
	{
		if (AppPreferences.getInstance().getUnitType() == 0)
			return data.getOilTemp();
		else
			return CarscopeTables.celsiusToFahrenheit(data.getOilTemp());
	}

	@Override
	public final void onResize()
	{
		super.onResize();
		gaugeType = 2;
		sensorType = 20;
	}

	@Override
	protected final ScaleRange createScale()
	{
		// Scale mode 1 goes with the narrow ranges from getMin and getMax (80 to 140, or 180 to
		// 280), so it uses smaller steps than the other mode for each unit type.
		if (AppPreferences.getInstance().getScaleMode() == 1)
		{
			if (AppPreferences.getInstance().getUnitType() == 0)
				return new ScaleRange(this, 10F, 5F, 5F);
			else
				return new ScaleRange(this, 20F, 5F, 10F);
		} else
		{
			if (AppPreferences.getInstance().getUnitType() == 0)
				return new ScaleRange(this, 20F, 5F, 10F);
			else
				return new ScaleRange(this, 40F, 10F, 20F);
		}
	}

	@Override
	public final boolean isAlert(CarData data)
	{
		// Ignores its argument and reads the manager's current sample instead. The comparison
		// always uses the unconverted oil temperature, whatever the unit type. The alert fires
		// once the reading reaches the threshold, including when it is exactly equal.
		float current = CarDataManager.getInstance().getCurrentSample().getOilTemp();
		float threshold = AppPreferences.getInstance().getWarningEgOilTemp();
		return threshold <= current;
	}

	@Override
	public final float getMax()
	{
		// Unit type 0 gives 140 in scale mode 1 and 130 otherwise. Every other unit type gives 280
		// in either mode.
		if (AppPreferences.getInstance().getUnitType() == 0)
		{
			if (AppPreferences.getInstance().getScaleMode() == 1)
				return 140F;
			else
				return 130F;
		} else
		{
			if (AppPreferences.getInstance().getScaleMode() == 1)
				return 280F;
			else
				return 280F;
		}
	}

	@Override
	public final float getMin()
	{
		// Unit type 0 gives 80 in scale mode 1 and 30 otherwise. Other unit types give 180 in
		// scale mode 1 and 80 otherwise.
		if (AppPreferences.getInstance().getUnitType() == 0)
		{
			if (AppPreferences.getInstance().getScaleMode() == 1)
				return 80F;
			else
				return 30F;
		} else
		{
			if (AppPreferences.getInstance().getScaleMode() == 1)
				return 180F;
			else
				return 80F;
		}
	}

	@Override
	public final String getTitle()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.EG_OIL_TEMP);
	}

	@Override
	public final String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.EG_OIL_TEMP_E);
	}

	@Override
	public final String getUnit()
	{
		if (AppPreferences.getInstance().getUnitType() == 0)
			return CarscopeApplication.getInstance().getResources().getString(R.string.EG_OIL_TEMP_UNIT_SI);
		else
			return CarscopeApplication.getInstance().getResources().getString(R.string.EG_OIL_TEMP_UNIT_US);
	}

	@Override
	public final boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagBit20();
	}

	@Override
	public final String[] getLabels()
	{
		String spacer1 = "";
		String spacer2 = "";
		// The middle label is the average of the two ends. For example, unit type 0 in scale mode
		// 1 gives 140, 110 and 80, and unit type 0 in the other mode gives 130, 80 and 30.
		String maxLabel = numberFormat.format(getMax());
		String midLabel = numberFormat.format((getMax() + getMin()) / 2.0F);
		String minLabel = numberFormat.format(getMin());
		return (new String[] {
			maxLabel, spacer1, midLabel, spacer2, minLabel
		});
	}

	@Override
	protected final String getSubtitle()
	{
		// Meter types 5 and 6 label the scale in tens
		if (AppPreferences.getInstance().getMeterStyle() == 5 || AppPreferences.getInstance().getMeterStyle() == 6)
			if (AppPreferences.getInstance().getUnitType() == 0)
				return "x10 ℃";
			else
				return "x10 ℉";
		else
			return super.getSubtitle();
	}
}

/*
 * Shows water temperature in the unit chosen by the unit-type preference: the reading is used as
 * is when the unit type is 0, or converted with CarscopeTables.celsiusToFahrenheit otherwise.
 * getMax and getMin choose a range from the unit type and scale mode together. getLabels derives
 * its midpoint from those two, and getSubtitle adds an x10 marker for meter styles 5 and 6.
 * Whether it has a value follows flag bit 2.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class WaterTempGauge extends GaugeView {

	@Override
	public float sampleValue(CarData sample)
	{
		// Unit type 0 passes the reading through unchanged; any other unit type converts it,
		// matching the units used by getMax and getMin.
		return AppPreferences.getInstance().getUnitType() == 0 ?
			(float) sample.getWaterTemp() : CarscopeTables.celsiusToFahrenheit(sample.getWaterTemp());
	}

	@Override
	public void onResize()
	{
		super.onResize();

		gaugeType = 2;
		sensorType = 2;
	}

	@Override
	protected ScaleRange createScale()
	{
		// Scale mode 1 gets its own, smaller ScaleRange values in each unit; every other mode
		// shares the larger ones.
		if (AppPreferences.getInstance().getScaleMode() != 1) {

			return AppPreferences.getInstance().getUnitType() == 0 ?
					new ScaleRange(this, 20.0f, 5.0f, 10.0f) : new ScaleRange(this, 40.0f, 10.0f, 20.0f);

		} else {

			return AppPreferences.getInstance().getUnitType() == 0 ?
					new ScaleRange(this, 10.0f, 5.0f, 5.0f) : new ScaleRange(this, 20.0f, 5.0f, 10.0f);

		}
	}

	@Override
	public boolean isAlert(CarData sample)
	{
		// Uses the current sample's reading as stored, without the conversion that sampleValue
		// applies. The warning preference is compared with the unconverted value under either unit
		// type.
		float mm = CarDataManager.getInstance().getCurrentSample().getWaterTemp();

		return AppPreferences.getInstance().getWarningWater() <= mm;
	}

	@Override
	public float getMax()
	{
		// With unit type 0, mode 0 gives 0–140, mode 1 gives 80–140 and any other mode −20–120.
		// Other unit types give 40–280, 180–280 and 0–260.
		if (AppPreferences.getInstance().getUnitType() == 0) {

			if (AppPreferences.getInstance().getScaleMode() == 0 ||
					AppPreferences.getInstance().getScaleMode() == 1)
				return 140.0f;
			else
				return 120.0f;

		} else {

			if (AppPreferences.getInstance().getScaleMode() == 0)
				return 280.0f;
			else if (AppPreferences.getInstance().getScaleMode() == 1)
				return 280.0f;
			else
				return 260.0f;

		}
	}

	@Override
	public float getMin()
	{
		// Must stay paired with getMax, since getLabels takes its midpoint from both.
		if (AppPreferences.getInstance().getUnitType() == 0) {

			if (AppPreferences.getInstance().getScaleMode() == 0)
				return 0.0f;
			else if (AppPreferences.getInstance().getScaleMode() == 1)
				return 80.0f;
			else
				return -20.0f;

		} else {

			if (AppPreferences.getInstance().getScaleMode() == 0)
				return 40.0f;
			else if (AppPreferences.getInstance().getScaleMode() == 1)
				return 180.0f;
			else
				return 0.0f;

		}
	}

	@Override
	public String getTitle()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.WATER_TEMP);
	}

	@Override
	public String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.WATER_TEMP_E);
	}

	@Override
	public String getUnit()
	{
		return AppPreferences.getInstance().getUnitType() == 0 ?
		 CarscopeApplication.getInstance().getResources().getString(R.string.WATER_UNIT_SI) :
		 CarscopeApplication.getInstance().getResources().getString(R.string.WATER_UNIT_US);
	}

	@Override
	public boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagBit2();
	}

	@Override
	public String[] getLabels()
	{
		// Unit type 0 in scale mode 1 gives labels 140, 110 and 80, formatted with whatever
		// fraction digits numberFormat already has, since this class does not set them.
		return new String[] {
				numberFormat.format(getMax()),
				"",
				numberFormat.format((getMax() + getMin()) / 2.0f),
				"",
				numberFormat.format(getMin())
		};
	}

	@Override
	protected String getSubtitle()
	{
		// Meter styles 5 and 6 get an x10 subtitle in the active unit; every other style falls
		// back to the base subtitle.
		if (AppPreferences.getInstance().getMeterStyle() == 5 ||
				AppPreferences.getInstance().getMeterStyle() == 6)
			return AppPreferences.getInstance().getUnitType() == 0 ? "x10 ℃" : "x10 ℉";
		else
			return super.getSubtitle();
	}

}

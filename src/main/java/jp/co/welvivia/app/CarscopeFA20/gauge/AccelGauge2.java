/*
 * Shows the accelerator reading from CarData as a gauge clamped to 0–100. The title, availability
 * and alert state come from CarDataManager flags and an AppPreferences warning threshold. onResize
 * calls super.onResize before it sets the gauge and sensor type codes, and createScale picks one
 * of two ScaleRange variants by meter style.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

// アクセル
public final class AccelGauge2 extends GaugeView {

	@Override
	public float sampleValue(CarData sample)
	{
		// Clamps into the same 0–100 range that getMin and getMax report, so a raw 120 shows as
		// 100 and a raw −5 as 0.
		return Math.max(0, Math.min(sample.getAccelerator2(), 100));
	}

	@Override
	public void onResize()
	{
		super.onResize();

		gaugeType = 3;
		sensorType = 33;
	}

	@Override
	protected ScaleRange createScale()
	{
		// Meter styles 5 and 6 get their own ScaleRange values, and every other style shares the
		// second set.
		if (AppPreferences.getInstance().getMeterStyle() == 5 ||
				AppPreferences.getInstance().getMeterStyle() == 6)
			return new ScaleRange(this, 20.0f, 5.0f, 10.0f);
		else
			return new ScaleRange(this, 10.0f, 2.0f, 10.0f);
	}

	@Override
	public boolean isAlert(CarData sample)
	{
		// Reads the manager's current sample rather than the sample argument, and it does not
		// clamp. A raw 120 with a threshold of 110 alerts even though sampleValue gives 100.
		final float mm = CarDataManager.getInstance().getCurrentSample().getAccelerator2();

		return AppPreferences.getInstance().getWarningAccel() <= mm;
	}

	@Override
	public float getMax()
	{
		return 100.0f;
	}

	@Override
	public float getMin()
	{
		return 0.0f;
	}

	@Override
	public String getTitle()
	{
		// Only when flag bits 18 and 30 are both set is the ACCEL2 title used; any other
		// combination gives ACCEL.
		return CarDataManager.getInstance().getFlagBit18() && CarDataManager.getInstance().getFlagBit30() ?
				CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL2) :
				CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL);
	}

	@Override
	public String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL2_E);
	}

	@Override
	public String getUnit()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_UNIT);
	}

	@Override
	public boolean hasValue()
	{
		// AccelVolt2Gauge.hasValue returns false whenever bit 30 is set, so for any one flag state
		// the two gauges never both report a value.
		return CarDataManager.getInstance().getFlagBit30();
	}

	@Override
	public String[] getLabels()
	{
		// Five entries from the maximum down to the minimum, with blanks leaving the in-between
		// positions unlabeled.
		return new String[] {
				"100",
				"",
				"50",
				"",
				"0"
		};
	}

}

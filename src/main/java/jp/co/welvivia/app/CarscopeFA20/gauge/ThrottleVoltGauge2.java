/*
 * Displays the second throttle valve voltage on a 0–5 scale, dividing the raw CarData value by
 * 1000 and formatting it to three fraction digits. It alerts against the throttle-voltage warning
 * preference using the manager's current sample. Flag bits 15 and 25 decide whether it reports a
 * value, while bits 24 and 25 decide its title.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

// スロットルバルブ電圧2
public final class ThrottleVoltGauge2 extends GaugeView {

	@Override
	public float sampleValue(CarData sample)
	{
		// A raw 3750 becomes 3.750 on screen.
		return sample.getThrottleVoltage2() / 1000.0f;
	}

	@Override
	public void onResize()
	{
		super.onResize();

		// Setting these before the type codes makes no difference, since the statements are
		// independent assignments after super.onResize.
		decimals	= 1;
		numberFormat.setMinimumFractionDigits(3);
		numberFormat.setMaximumFractionDigits(3);

		gaugeType = 2;
		sensorType = 30;
	}

	@Override
	protected ScaleRange createScale()
	{
		// Meter styles 5 and 6 get the coarser ScaleRange, and every other style gets the finer
		// one.
		if (AppPreferences.getInstance().getMeterStyle() == 5 ||
				AppPreferences.getInstance().getMeterStyle() == 6)
			return new ScaleRange(this, 1.0f, 0.5f, 1.0f);
		else
			return new ScaleRange(this, 1.0f, 0.1f, 0.5f);
	}

	@Override
	public boolean isAlert(CarData sample)
	{
		// Applies the same /1000 as sampleValue to the current sample, so a raw 4800 against a
		// threshold of 4.5 alerts.
		final float mm = CarDataManager.getInstance().getCurrentSample().getThrottleVoltage2() / 1000.0f;

		return AppPreferences.getInstance().getWarningThrottleVolt() <= mm;
	}

	@Override
	public float getMax()
	{
		return 5.0f;
	}

	@Override
	public float getMin()
	{
		return 0.0f;
	}

	@Override
	public String getTitle()
	{
		// Bits 24 and 25 both set selects THROTTLE_VOLT2, otherwise the plain title.
		return CarDataManager.getInstance().getFlagBit24() && CarDataManager.getInstance().getFlagBit25() ?
				CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT2) :
				CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT);
	}

	@Override
	public String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT2_E);
	}

	@Override
	public String getUnit()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT_UNIT);
	}

	@Override
	public boolean hasValue()
	{
		// Bit 15 set hides the gauge regardless of bit 25; otherwise bit 25 decides. Bit 15 plays
		// no part in the title choice.
		return CarDataManager.getInstance().getFlagBit15() ? false : CarDataManager.getInstance().getFlagBit25();
	}

	@Override
	public String[] getLabels()
	{
		// 2.5 is the midpoint of the 0–5 range; the formatter's three digits give 5.000, 2.500 and
		// 0.000.
		return new String[] {
				numberFormat.format(5.0),
				"",
				numberFormat.format(2.5),
				"",
				numberFormat.format(0.0)
		};
	}

}

/*
 * Displays the first accelerator voltage on a 0–5 scale by dividing the raw CarData value by 1000,
 * formatted to three fraction digits. It alerts when that scaled value reaches the accel-voltage
 * warning preference, which it shares with AccelVolt2Gauge. Flag bits 18 and 19 decide whether it
 * reports a value, and bits 19 and 31 decide its title.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

// アクセル電圧
public final class AccelVoltGauge extends GaugeView {

	@Override
	public float sampleValue(CarData sample)
	{
		// A raw 1200 becomes 1.2 and prints as 1.200 once onResize has set the formatter.
		return sample.getAccelVoltage1() / 1000.0f;
	}

	@Override
	public void onResize()
	{
		super.onResize();

		gaugeType = 3;
		sensorType = 19;

		decimals	= 1;
		numberFormat.setMinimumFractionDigits(3);
		// These fraction settings must match the /1000 scaling, since three places show every step
		// of the raw value.
		numberFormat.setMaximumFractionDigits(3);
	}

	@Override
	protected ScaleRange createScale()
	{
		// Meter styles 5 and 6 get the coarser ScaleRange and every other style gets the finer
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
		// Reads the manager's current sample, not the argument; with a threshold of 4.5, a raw
		// 4600 alerts.
		final float mm = CarDataManager.getInstance().getCurrentSample().getAccelVoltage1() / 1000.0f;

		return AppPreferences.getInstance().getWarningAccelVolt() <= mm;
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
		// Both bits 19 and 31 set selects the numbered ACCEL_VOLT1 title, otherwise the plain one.
		return CarDataManager.getInstance().getFlagBit19() && CarDataManager.getInstance().getFlagBit31() ?
				CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT1) :
				CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT);
	}

	@Override
	public String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT1_E);
	}

	@Override
	public String getUnit()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT_UNIT);
	}

	@Override
	public boolean hasValue()
	{
		// Bit 18 set hides this gauge regardless of bit 19; otherwise bit 19 decides. Bit 18 is
		// also half of AccelGauge2's condition for its ACCEL2 title.
		return CarDataManager.getInstance().getFlagBit18() ? false : CarDataManager.getInstance().getFlagBit19();
	}

	@Override
	public String[] getLabels()
	{
		// Six entries; only the 5 and 0 ends are labeled.
		return new String[] { "5", "", "", "", "", "0" };
	}

}

/*
 * Displays the second accelerator voltage on a 0–5 scale, dividing the raw CarData value by 1000
 * both for display and for the alert check against the accel-voltage warning preference. The title
 * switches between numbered and plain strings on flag bits 19 and 31. Availability is suppressed
 * whenever flag bit 30 is set.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

// アクセル電圧2
public final class AccelVolt2Gauge extends GaugeView {

	@Override
	public float sampleValue(CarData sample)
	{
		// A raw 2345 becomes 2.345.
		return sample.getAccelVoltage2() / 1000.0f;
	}

	@Override
	public void onResize()
	{
		super.onResize();

		gaugeType = 3;
		sensorType = 34;

		decimals	= 1;
		// Setting both the minimum and maximum to three makes numberFormat always print three
		// places, so 2.5 becomes 2.500.
		numberFormat.setMinimumFractionDigits(3);
		numberFormat.setMaximumFractionDigits(3);
	}

	@Override
	protected ScaleRange createScale()
	{
		// Meter styles 5 and 6 get a coarser ScaleRange than the other styles.
		if (AppPreferences.getInstance().getMeterStyle() == 5 ||
				AppPreferences.getInstance().getMeterStyle() == 6)
			return new ScaleRange(this, 1.0f, 0.5f, 1.0f);
		else
			return new ScaleRange(this, 1.0f, 0.1f, 0.5f);
	}

	@Override
	public boolean isAlert(CarData sample)
	{
		// Uses the manager's current sample, not the argument, and applies the same /1000 scaling
		// as sampleValue so the threshold is in displayed units.
		final float mm = CarDataManager.getInstance().getCurrentSample().getAccelVoltage2() / 1000.0f;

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
		// Uses the same flag pair as AccelVoltGauge.getTitle, so both voltage gauges switch to
		// their numbered titles together.
		return CarDataManager.getInstance().getFlagBit19() && CarDataManager.getInstance().getFlagBit31() ?
				CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT2) :
				CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT);
	}

	@Override
	public String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT2_E);
	}

	@Override
	public String getUnit()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT_UNIT);
	}

	@Override
	public boolean hasValue()
	{
		// Bit 30 set hides this gauge whatever bit 31 says; otherwise bit 31 alone decides.
		// AccelGauge2 reports a value exactly when bit 30 is set.
		return CarDataManager.getInstance().getFlagBit30() ? false : CarDataManager.getInstance().getFlagBit31();
	}

	@Override
	public String[] getLabels()
	{
		// Six entries, unlike the five used by the percentage gauge; only the 5 and 0 ends carry
		// text.
		return new String[] { "5", "", "", "", "", "0" };
	}

}

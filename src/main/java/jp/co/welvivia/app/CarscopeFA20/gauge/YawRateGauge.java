/*
 * Shows yaw rate from CarData divided by 100 on a scale symmetric around zero from −140 to 140,
 * with two fraction digits and no alerting. Whether it has a value follows flag bit 39.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

// ヨーレート
public final class YawRateGauge extends GaugeView {

	@Override
	public float sampleValue(CarData sample)
	{
		// Keeps the sign, so a raw −1234 gives −12.34.
		return sample.getYawRate() / 100.0f;
	}

	@Override
	public void onResize()
	{
		super.onResize();

		gaugeType = 1;
		sensorType = 42;

		decimals	= 1;
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
	}

	@Override
	protected ScaleRange createScale()
	{
		return new ScaleRange(this, 40.0f, 10.0f, 40.0f);
	}

	@Override
	public boolean isAlert(CarData sample)
	{
		// Always false, so no yaw rate in either direction alerts.
		return false;
	}

	@Override
	public float getMax()
	{
		return 140.0f;
	}

	@Override
	public float getMin()
	{
		return -140.0f;
	}

	@Override
	public String getTitle()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.YAWRATE);
	}

	@Override
	public String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.YAWRATE_E);
	}

	@Override
	public String getUnit()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.YAWRATE_UNIT);
	}

	@Override
	public boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagBit39();
	}

	@Override
	public String[] getLabels()
	{
		// Zero is the middle label because the range is symmetric; with two fraction digits these
		// read 140.00, 0.00 and −140.00.
		return new String[] {
				numberFormat.format(140.0),
				"",
				numberFormat.format(0.0),
				"",
				numberFormat.format(-140.0)
		};
	}

}

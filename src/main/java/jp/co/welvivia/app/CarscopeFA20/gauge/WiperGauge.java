/*
 * Shows the wiper state on a 0–1 gauge, with OFF or ON as the displayed text; whether it has a
 * value follows flag bit 33. It overrides neither isAlert nor getLabels, so both come from
 * GaugeView.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

// ワイパー
public final class WiperGauge extends GaugeView {

	@Override
	public float sampleValue(CarData sample)
	{
		// The raw reading is used as is; values outside 0–1 are not clamped here.
		return sample.getWiper();
	}

	@Override
	public void onResize()
	{
		super.onResize();

		sensorType = 36;
		gaugeType = 3;
	}

	@Override
	protected ScaleRange createScale()
	{
		return new ScaleRange(this, 1.0f, 1.0f, 1.0f);
	}

	@Override
	public float getMax()
	{
		return 1.0f;
	}

	@Override
	public String formatSample(CarData sample)
	{
		// Only 0 prints as OFF; any other reading, including negatives or values above 1, prints
		// as ON.
		return sample.getWiper() == 0 ? "OFF" : "ON";
	}

	@Override
	public float getMin()
	{
		return 0.0f;
	}

	@Override
	public String getTitle()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.WIPER);
	}

	@Override
	public String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.WIPER_E);
	}

	@Override
	public String getUnit()
	{
		// Empty because the displayed text is a state word rather than a measured quantity.
		return "";
	}

	@Override
	public boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagBit33();
	}

}

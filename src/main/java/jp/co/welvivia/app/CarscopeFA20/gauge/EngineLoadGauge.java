/*
 * Engine load gauge on a fixed 0 to 100 scale. It reads getEngineLoad from each sample, shows one
 * fractional digit and reports whether a value is available through a data manager flag.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;

public final class EngineLoadGauge extends GaugeView
{
	public EngineLoadGauge()
	{
	}

	@Override
	public final float sampleValue(CarData data)
	{
		return data.getEngineLoad();
	}

	@Override
	public final void onResize()
	{
		super.onResize();
		// These assignments run after super.onResize, so they are the values in effect once the
		// base resize has finished. The one-digit fraction setting also shapes the labels.
		gaugeType = 1;
		sensorType = 43;
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setMaximumFractionDigits(1);
	}

	@Override
	protected final ScaleRange createScale()
	{
		return new ScaleRange(this, 10F, 2.0F, 10F);
	}

	@Override
	public final float getMax()
	{
		return 100F;
	}

	@Override
	public final float getMin()
	{
		return 0.0F;
	}

	@Override
	public final String getTitle()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ENGINE_LOAD);
	}

	@Override
	public final String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ENGINE_LOAD_E);
	}

	@Override
	public final String getUnit()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.ENGINE_LOAD_UNIT);
	}

	@Override
	public final boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagBit40();
	}

	@Override
	public final String[] getLabels()
	{
		// Labels run from top to bottom with blanks between them. They are fixed at 100, 50 and 0
		// rather than taken from getMax and getMin, so changing the range means updating both
		// places.
		String spacer1 = "";
		String spacer2 = "";
		String maxLabel = numberFormat.format(100D);
		String midLabel = numberFormat.format(50D);
		String minLabel = numberFormat.format(0.0D);
		return (new String[] {
			maxLabel, spacer1, midLabel, spacer2, minLabel
		});
	}
}

/*
 * Gauge for the second air-fuel correction channel, mirroring AfCorrect1Gauge except for its
 * reading, title strings and availability flag. Readings in tenths are shown with one decimal on a
 * -15 to 15 dial. An alert fires once the value reaches the correction warning threshold.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class AfCorrect2Gauge extends GaugeView
{	
	@Override
	public final float sampleValue(final CarData car_data) {
		// Raw values are tenths: -52 becomes -5.2.
		return car_data.getAfCorrect2() / 10.0f;
	}

	@Override
	public final void onResize() {
		super.onResize();
		this.sensorType = 5;
		this.gaugeType = 4;
		this.numberFormat.setMinimumFractionDigits(1);
		this.numberFormat.setMaximumFractionDigits(1);
	}
	
	@Override
	protected final ScaleRange createScale() {
		return new ScaleRange(this, 5.0f, 1.0f, 5.0f);
	}
	
	@Override
	public final boolean isAlert(final CarData car_data) {
		final float f = CarDataManager.getInstance().getCurrentSample().getAfCorrect2() / 10.0f;
		return AppPreferences.getInstance().getWarningCorrect() <= f;
	}
	
	@Override
	public final float getMax() {
		return 15.0f;
	}

	@Override
	public final float getMin() {
		return -15.0f;
	}

	@Override
	public final String getTitle() {
		if (CarDataManager.getInstance().getFlagBit4() && CarDataManager.getInstance().getFlagBit13()) {
			// The numbered title appears only when bit 4 (the first channel's flag, see
			// AfCorrect1Gauge.hasValue) and bit 13 are both set.
			return CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT2);
		}
		return CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT);
	}

	@Override
	public final String getValueText() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT2_E);
	}

	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.CORRECT_UNIT);
	}

	@Override
	public final boolean hasValue() {
		// Bit 13 alone decides availability, so this gauge can report a value while the first
		// channel is absent; its title then falls back to the generic one.
		return CarDataManager.getInstance().getFlagBit13();
	}

	@Override
	public final String[] getLabels() {
		// Labels run from max to min with empty slots between: 15.0, 0.0 and -15.0, each with one
		// decimal.
		return new String[] { this.numberFormat.format(15.0), "", this.numberFormat.format(0.0), "", this.numberFormat.format(-15.0) };
	}
}

/*
 * Back-and-forth gravity gauge. Its raw reading, in hundredths, becomes a two-decimal value on a
 * symmetric -3 to 3 dial. It never raises an alert and is available when flag bit 38 is set.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;

public final class BackAndForthGravityGauge extends GaugeView
{		
	@Override
	public final float sampleValue(final CarData car_data) {
		// Hundredths to units: a raw -125 becomes -1.25.
		return car_data.getBackAndForthGravity() / 100.0f;
	}
	
	@Override
	public final void onResize() {
		super.onResize();
		this.sensorType = 41;
		this.gaugeType = 1;
		this.decimals = 1;
		this.numberFormat.setMinimumFractionDigits(2);
		this.numberFormat.setMaximumFractionDigits(2);
	}
	
	@Override
	protected final ScaleRange createScale() {
		// The 6-unit span from -3 to 3 gives 6 major and 12 minor intervals, with a label on each
		// major step.
		return new ScaleRange(this, 1.0f, 0.5f, 1.0f);
	}
	
	@Override
	public final boolean isAlert(final CarData car_data) {
		return false;
	}

	@Override
	public final float getMax() {
		return 3.0f;
	}
	
	@Override
	public final float getMin() {
		return -3.0f;
	}
	
	@Override
	public final String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.BACK_AND_FORTH_GRAVITY);
	}
	
	@Override
	public final String getValueText() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.BACK_AND_FORTH_GRAVITY_E);
	}
	
	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.GRAVITY_UNIT);
	}
	
	@Override
	public final boolean hasValue() {
		return CarDataManager.getInstance().getFlagBit38();
	}
	
	@Override
	public final String[] getLabels() {
		// Labels from max to min: 3.00, 0.00 and -3.00, with blank slots between.
		return new String[] { this.numberFormat.format(3.0), "", this.numberFormat.format(0.0), "", this.numberFormat.format(-3.0) };
	}
}

/*
 * Turn-signal gauge whose raw reading is a code from 0 to 3. formatSample turns the code into an
 * off, right, left or hazard string. The value sits on a 0 to 3 dial with unit steps, with no unit
 * text, and is available when flag bit 34 is set.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;

public final class BlinkersGauge extends GaugeView
{	
	@Override
	public final float sampleValue(final CarData car_data) {
		return car_data.getBlinkers();
	}
	
	@Override
	public final void onResize() {
		super.onResize();
		this.sensorType = 37;
		this.gaugeType = 0;
	}

	@Override
	protected final ScaleRange createScale() {
		// Steps of 1 over the 0 to 3 range line up with the four codes.
		return new ScaleRange(this, 1.0f, 1.0f, 1.0f);
	}
	
	@Override
	public final float getMax() {
		return 3.0f;
	}
	
	@Override
	public final float getMin() {
		return 0.0f;
	}
	
	@Override
	public final String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.BLINKERS);
	}
	
	@Override
	public final String getValueText() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.BLINKERS_E);
	}
	
	@Override
	public final String getUnit() {
		return "";
	}
	
	@Override
	public final boolean hasValue() {
		return CarDataManager.getInstance().getFlagBit34();
	}

	@Override
	public final String formatSample(final CarData car_data) {
		// Code 1 maps to right and 2 to left; any value outside 0 to 3 yields an empty string
		// rather than an error.
		final int n = car_data.getBlinkers();
		if (n == 0) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.BLINKERS_OFF);
		}
		if (n == 1) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.BLINKERS_RIGHT);
		}
		if (n == 2) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.BLINKERS_LEFT);
		}
		if (n == 3) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.BLINKERS_HAZARD);
		}
		return "";
	}
}

/*
 * Brake gauge whose raw reading packs a mode flag in bit 15 and a value in the other bits. Mode 0
 * shows ON or OFF and alerts on any non-zero value. Other modes show the number on a 0 to 100 dial
 * and alert from 80 up. isAlert and formatSample both refresh brakeMode, which getUnit reads, so
 * the unit matches a sample only after one of them has seen it.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;

public final class BrakeGauge extends GaugeView
{	
	// Bit 15 of the brake value selects the mode: 0 shows ON/OFF, otherwise the lower bits are a numeric value.
	private int brakeMode;
	
	@Override
	public final float sampleValue(final CarData car_data) {
		// Clears bit 15 so only the value part is plotted: 0x8032 gives 50.
		return car_data.getBrake() & ~0x8000;
	}
	
	@Override
	public final void onResize() {
		super.onResize();
		this.sensorType = 28;
		this.gaugeType = 3;
	}

	@Override
	protected final ScaleRange createScale() {
		return new ScaleRange(this, 10.0f, 5.0f, 10.0f);
	}

	@Override
	public final boolean isAlert(final CarData car_data) {
		final int raw = car_data.getBrake();
		// Sets brakeMode as a side effect. For example, 0x8050 gives mode 1 and value 80, which
		// alerts, while 0x0001 gives mode 0 and value 1, which also alerts.
		this.brakeMode = raw >> 15;
		final int i = raw & ~0x8000;
		if (this.brakeMode == 0) {
			return i != 0;
		}
		return i >= 80;
	}

	@Override
	public final float getMax() {
		return 100.0f;
	}

	@Override
	public final String formatSample(final CarData car_data) {
		final int raw = car_data.getBrake();
		// Repeats the same split as isAlert, so formatting alone is enough to update brakeMode
		// before getUnit runs.
		this.brakeMode = raw >> 15;
		final int i = raw & ~0x8000;
		if (this.brakeMode == 0) {
			return (i == 0) ? "OFF" : "ON";
		}
		return this.numberFormat.format((long)i);
	}

	@Override
	public final float getMin() {
		return 0.0f;
	}
	
	@Override
	public final String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.BRAKE);
	}
	
	@Override
	public final String getValueText() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.BRAKE_E);
	}
	
	@Override
	public final String getUnit() {
		if (this.brakeMode == 0) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.BRAKE_D_UNIT);
		}
		return CarscopeApplication.getInstance().getResources().getString(R.string.BRAKE_A_UNIT);
	}
	
	@Override
	public final boolean hasValue() {
		return CarDataManager.getInstance().getFlagBit29();
	}
}

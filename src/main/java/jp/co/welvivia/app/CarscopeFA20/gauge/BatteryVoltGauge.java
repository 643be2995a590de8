/*
 * Battery-voltage gauge. Raw thousandths are shown with three decimals on a 0 to 18 dial. It never
 * alerts and is available when flag bit 35 is set. Its tick spacing depends on the meter style.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class BatteryVoltGauge extends GaugeView
{	
	@Override
	public final float sampleValue(final CarData car_data) {
		// A raw 13850 becomes 13.85, displayed as 13.850 by the three-digit format.
		return car_data.getBatteryVoltage() / 1000.0f;
	}

	@Override
	public final void onResize() {
		super.onResize();
		this.sensorType = 38;
		this.gaugeType = 2;
		this.decimals = 1;
		this.numberFormat.setMinimumFractionDigits(3);
		this.numberFormat.setMaximumFractionDigits(3);
	}
	
	@Override
	protected final ScaleRange createScale() {
		// Styles other than 5 and 6 add a minor step of 1, giving 18 minor intervals over 0 to 18;
		// styles 5 and 6 make minor and major steps both 2.
		if (AppPreferences.getInstance().getMeterStyle() != 5 && AppPreferences.getInstance().getMeterStyle() != 6) {
			return new ScaleRange(this, 2.0f, 1.0f, 2.0f);
		}
		return new ScaleRange(this, 2.0f, 2.0f, 2.0f);
	}
	
	@Override
	public final boolean isAlert(final CarData car_data) {
		return false;
	}

	@Override
	public final float getMax() {
		return 18.0f;
	}
	
	@Override
	public final float getMin() {
		return 0.0f;
	}
	
	@Override
	public final String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.BATTERY_VOLT);
	}
	
	@Override
	public final String getValueText() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.BATTERY_VOLT_E);
	}
	
	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.BATTERY_VOLT_UNIT);
	}
	
	@Override
	public final boolean hasValue() {
		return CarDataManager.getInstance().getFlagBit35();
	}

	@Override
	public final String[] getLabels() {
		// Labels at max, midpoint and min: 18.000, 9.000 and 0.000.
		return new String[] { this.numberFormat.format(18.0), "", this.numberFormat.format(9.0), "", this.numberFormat.format(0.0) };
	}
}

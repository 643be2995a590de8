/*
 * Second-airflow gauge whose methods all branch on the effective protocol type. For types 8 and 9
 * the raw reading is shown whole on a 0 to 1600 dial in the Hz unit and never alerts. Other types
 * divide it by 1000, show three decimals on a 0 to 5 dial and check the airflow warning threshold.
 * The same test repeats in every method, so a protocol change must touch all of them.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class AirflowGauge2 extends GaugeView
{
	@Override
	public final float sampleValue(final CarData car_data) {
		// Outside protocols 8 and 9 the reading is in thousandths: 2345 becomes 2.345.
		return AppPreferences.getInstance().getEffectiveProtocolType() == 8 || AppPreferences.getInstance().getEffectiveProtocolType() == 9 ? car_data.getAirflow2() : car_data.getAirflow2() / 1000.0f;
	}
	
	@Override
	public final void onResize() {
		super.onResize();
		this.sensorType = 16;
		this.gaugeType = 2;
		if (AppPreferences.getInstance().getEffectiveProtocolType() == 8 || AppPreferences.getInstance().getEffectiveProtocolType() == 9) {
			this.decimals = 0;
			this.numberFormat.setMinimumFractionDigits(0);
			this.numberFormat.setMaximumFractionDigits(0);
		}
		else {
			this.decimals = 1;
			this.numberFormat.setMinimumFractionDigits(3);
			this.numberFormat.setMaximumFractionDigits(3);
		}
	}
	
	@Override
	protected final ScaleRange createScale() {
		// Protocols 8 and 9 use the frequency gauges' steps. Otherwise, meter styles 5 and 6 get a
		// minor step of 0.5 instead of 0.1, and labels every 1.0 instead of every 0.5.
		if (AppPreferences.getInstance().getEffectiveProtocolType() == 8 || AppPreferences.getInstance().getEffectiveProtocolType() == 9) {
			return new ScaleRange(this, 160.0f, 80.0f, 160.0f);
		}
		if (AppPreferences.getInstance().getMeterStyle() == 5 || AppPreferences.getInstance().getMeterStyle() == 6) {
			return new ScaleRange(this, 1.0f, 0.5f, 1.0f);
		}
		return new ScaleRange(this, 1.0f, 0.1f, 0.5f);
	}
	
	@Override
	public final boolean isAlert(final CarData car_data) {
		// Only the divided-by-1000 form is compared, so protocols 8 and 9 never alert; e.g. a
		// threshold of 2.0 alerts on a raw 2000.
		if (AppPreferences.getInstance().getEffectiveProtocolType() != 8 && AppPreferences.getInstance().getEffectiveProtocolType() != 9) {
			final float n = CarDataManager.getInstance().getCurrentSample().getAirflow2() / 1000.0f;
			if (AppPreferences.getInstance().getWarningAirFlow() <= n) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final float getMax() {
		if (AppPreferences.getInstance().getEffectiveProtocolType() == 8 || AppPreferences.getInstance().getEffectiveProtocolType() == 9) {
			return 1600.0f;
		}
		return 5.0f;
	}
	
	@Override
	public final float getMin() {
		if (AppPreferences.getInstance().getEffectiveProtocolType() != 8 && AppPreferences.getInstance().getEffectiveProtocolType() == 9) {
			return 0.0f;
		}
		return 0.0f;
	}
	
	@Override
	public final String getTitle() {
		// The numbered title appears only when bits 11 and 17 are both set, while bit 17 alone
		// decides hasValue.
		if (CarDataManager.getInstance().getFlagBit11() && CarDataManager.getInstance().getFlagBit17()) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW2);
		}
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW);
	}
	
	@Override
	public final String getValueText() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW2_E);
	}
	
	@Override
	public final String getUnit() {
		if (AppPreferences.getInstance().getEffectiveProtocolType() == 8 || AppPreferences.getInstance().getEffectiveProtocolType() == 9) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIR_HZ_UNIT);
		}
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_UNIT);
	}
	
	@Override
	public final boolean hasValue() {
		return CarDataManager.getInstance().getFlagBit17();
	}
	
	@Override
	public final String[] getLabels() {
		// Labels follow getMax and getMin, so they track the protocol: 5.000, 2.500 and 0.000, or
		// 1600, 800 and 0 with no decimals.
		return new String[] { this.numberFormat.format(this.getMax()), "", this.numberFormat.format((this.getMax() + this.getMin()) / 2.0f), "", this.numberFormat.format(this.getMin()) };
	}
}

/*
 * Gauge for the first airflow frequency channel, matching AirflowFreq2Gauge apart from its
 * reading, title string and flags. It shows raw whole-number values on a 0 to 1600 dial and alerts
 * once the airflow-frequency warning threshold is reached. Its availability is gated by flag bits
 * 11 and 26.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class AirflowFreqGauge extends GaugeView
{
	@Override
	public final float sampleValue(final CarData car_data) {
		return car_data.getAirflowFreq1();
	}
	
	@Override
	public final void onResize() {
		super.onResize();
		this.sensorType = 31;
		this.gaugeType = 2;
		this.decimals = 0;
		this.numberFormat.setMinimumFractionDigits(0);
		this.numberFormat.setMaximumFractionDigits(0);
	}
	
	@Override
	protected final ScaleRange createScale() {
		return new ScaleRange(this, 160.0f, 80.0f, 160.0f);
	}
	
	@Override
	public final boolean isAlert(final CarData car_data) {
		final float f = CarDataManager.getInstance().getCurrentSample().getAirflowFreq1();
		// The comparison is inclusive: with a threshold of 1200, a reading of exactly 1200 alerts.
		if (AppPreferences.getInstance().getWarningAirFlowFreq() <= f) {
			return true;
		}
		return false;
	}

	@Override
	public final float getMax() {
		return 1600.0f;
	}
	
	@Override
	public final float getMin() {
		return 0.0f;
	}
	
	@Override
	public final String getTitle() {
		if (CarDataManager.getInstance().getFlagBit26() && CarDataManager.getInstance().getFlagBit27()) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_FREQ1);
		}
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_FREQ);
	}
	
	@Override
	public final String getValueText() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_FREQ1_E);
	}
	
	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIR_HZ_UNIT);
	}
	
	@Override
	public final boolean hasValue() {
		// Bit 11 set hides this gauge even when bit 26 reports the channel; bit 11 also appears in
		// AirflowGauge2's title test.
		if (CarDataManager.getInstance().getFlagBit11()) {
			return false;
		}
		return CarDataManager.getInstance().getFlagBit26();
	}
	
	@Override
	public final String[] getLabels() {
		// Labels at max, midpoint and min (1600, 800, 0) with blank slots between, formatted
		// without decimals.
		return new String[] { this.numberFormat.format(1600.0), "", this.numberFormat.format(800.0), "", this.numberFormat.format(0.0) };
	}
}

/*
 * Displays airflow in one of two modes chosen on every call by the effective protocol type. Types
 * 8 and 9 show the raw value on a 0–1600 scale with no fraction digits; any other type divides by
 * 1000 for a 0–5 scale with three digits. Each override re-reads that preference, but the fraction
 * digits are fixed only in onResize. After the protocol type changes, onResize must run again for
 * formatting to match the range and unit. Flag bit 11 gates availability.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

// エアフロ
// Protocol types 8 and 9 report the airflow in Hz instead of voltage.
public final class AirflowGauge extends GaugeView {

	@Override
	public float sampleValue(CarData sample)
	{
		// A raw 800 shows as 800 under type 8 or 9, but as 0.8 under any other type.
		return AppPreferences.getInstance().getEffectiveProtocolType() == 8 ||
				AppPreferences.getInstance().getEffectiveProtocolType() == 9 ? sample.getAirflow() :
				sample.getAirflow() / 1000.0f;
	}

	@Override
	public void onResize()
	{
		super.onResize();

		gaugeType = 2;
		sensorType = 15;

		// These fraction settings also shape getLabels, which formats getMax and getMin through
		// numberFormat.
		if (AppPreferences.getInstance().getEffectiveProtocolType() == 8 ||
				AppPreferences.getInstance().getEffectiveProtocolType() == 9) {
			decimals	= 0;
			numberFormat.setMinimumFractionDigits(0);
			numberFormat.setMaximumFractionDigits(0);
		} else {
			decimals	= 1;
			numberFormat.setMinimumFractionDigits(3);
			numberFormat.setMaximumFractionDigits(3);
		}
	}

	@Override
	protected ScaleRange createScale()
	{
		// The raw-value mode has a single ScaleRange; meter style matters only in the divided
		// mode.
		if (AppPreferences.getInstance().getEffectiveProtocolType() == 8 ||
				AppPreferences.getInstance().getEffectiveProtocolType() == 9) {

			return new ScaleRange(this, 160.0f, 80.0f, 160.0f);

		} else {

			if (AppPreferences.getInstance().getMeterStyle() == 5 ||
					AppPreferences.getInstance().getMeterStyle() == 6)
				return new ScaleRange(this, 1.0f, 0.5f, 1.0f);
			else
				return new ScaleRange(this, 1.0f, 0.1f, 0.5f);

		}
	}

	@Override
	public boolean isAlert(CarData sample)
	{
		// No alert in the raw-value mode, so the airflow warning preference is compared only with
		// the divided value.
		if (AppPreferences.getInstance().getEffectiveProtocolType() == 8 ||
				AppPreferences.getInstance().getEffectiveProtocolType() == 9) {

			return false;

		} else {

			// Reads the manager's current sample rather than the argument; a raw 4200 against a
			// threshold of 4.0 alerts.
			float mm = CarDataManager.getInstance().getCurrentSample().getAirflow() / 1000.0f;

			return AppPreferences.getInstance().getWarningAirFlow() <= mm;

		}
	}

	@Override
	public float getMax()
	{
		return AppPreferences.getInstance().getEffectiveProtocolType() == 8 ||
				AppPreferences.getInstance().getEffectiveProtocolType() == 9 ? 1600.0f : 5.0f;
	}

	@Override
	public float getMin()
	{
		// Both branches return 0, so the minimum is the same for every protocol type.
		return AppPreferences.getInstance().getEffectiveProtocolType() == 8 ||
				AppPreferences.getInstance().getEffectiveProtocolType() == 9 ? 0.0f : 0.0f;
	}

	@Override
	public String getTitle()
	{
		// Flag bits 11 and 17 both set selects AIRFLOW1, while hasValue needs only bit 11.
		return CarDataManager.getInstance().getFlagBit11() && CarDataManager.getInstance().getFlagBit17() ?
				CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW1) :
				CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW);
	}

	@Override
	public String getValueText()
	{
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW1_E);
	}

	@Override
	public String getUnit()
	{
		return AppPreferences.getInstance().getEffectiveProtocolType() == 8 ||
				AppPreferences.getInstance().getEffectiveProtocolType() == 9 ?
				CarscopeApplication.getInstance().getResources().getString(R.string.AIR_HZ_UNIT) :
				CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW_UNIT);
	}

	@Override
	public boolean hasValue()
	{
		return CarDataManager.getInstance().getFlagBit11();
	}

	@Override
	public String[] getLabels()
	{
		// Follows the current range: types 8 and 9 give 1600, 800 and 0; other types give 5.000,
		// 2.500 and 0.000.
		return new String[] {
				numberFormat.format(getMax()),
				"",
				numberFormat.format((getMax() + getMin()) / 2.0f),
				"",
				numberFormat.format(getMin())
		};
	}

}

/*
 * Stores the airflow warning threshold picked in a number dialog on the warning screen and in
 * preferences, then updates the row text with the gauge unit and refreshes.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

final class AirflowHandler implements ValueListener {
	AirflowHandler(WarningItemClickListener owner, NumberFormat format, SettingItem item, GaugeView sensor) {
		this.owner = owner;
		this.format = format;
		this.item = item;
		this.sensor = sensor;
	}

	@Override
	public final void onValueSet(Float value) {
		// Formatting and then parsing rounds the value to the format's fraction digits, which the
		// caller sets to two, so a pick of 1.236 is kept as 1.24.
		owner.warningSetting.airflow = Float.parseFloat(format.format(value));
		AppPreferences.getInstance().setWarningAirFlow(owner.warningSetting.airflow);
		item.valueText = format.format(owner.warningSetting.airflow) + sensor.getUnit();
		owner.warningSetting.refresh();
	}

	final WarningItemClickListener owner;
	final NumberFormat format;
	final SettingItem item;
	final GaugeView sensor;
}

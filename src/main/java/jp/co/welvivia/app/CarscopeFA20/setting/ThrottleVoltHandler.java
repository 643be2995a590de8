/*
 * Stores the throttle sensor voltage warning threshold picked in a dialog on the screen and in
 * preferences, then updates the row text and refreshes.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

final class ThrottleVoltHandler implements ValueListener {
	ThrottleVoltHandler(WarningItemClickListener owner, NumberFormat format, SettingItem item, GaugeView sensor) {
		this.owner = owner;
		this.format = format;
		this.item = item;
		this.sensor = sensor;
	}

	@Override
	public final void onValueSet(Float value) {
		// Format-then-parse with the caller's two fraction digits stores 3.456 as 3.46.
		owner.warningSetting.throttleVolt = Float.parseFloat(format.format(value));
		AppPreferences.getInstance().setWarningThrottleVolt(owner.warningSetting.throttleVolt);
		item.valueText = format.format(owner.warningSetting.throttleVolt) + sensor.getUnit();
		owner.warningSetting.refresh();
	}

	final WarningItemClickListener owner;
	final NumberFormat format;
	final SettingItem item;
	final GaugeView sensor;
}

/*
 * Receives the acceleration warning threshold picked in a number dialog. It stores the raw value
 * on the warning screen and in the app preferences, then rewrites the row text with the gauge's
 * unit and refreshes the screen.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

final class AccelHandler implements ValueListener {
	AccelHandler(WarningItemClickListener owner, SettingItem item, NumberFormat format, GaugeView sensor) {
		this.owner = owner;
		this.item = item;
		this.format = format;
		this.sensor = sensor;
	}

	@Override
	public final void onValueSet(Float value) {
		owner.warningSetting.accel = value;
		AppPreferences.getInstance().setWarningAccel(value);
		item.valueText = format.format(owner.warningSetting.accel) + sensor.getUnit();
		owner.warningSetting.refresh();
	}

	final WarningItemClickListener owner;
	final SettingItem item;
	final NumberFormat format;
	final GaugeView sensor;
}

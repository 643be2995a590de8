/*
 * Stores the O2 sensor voltage warning threshold picked in a dialog on the screen and in
 * preferences, then updates the row text and refreshes.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

final class O2VoltHandler implements ValueListener {
	O2VoltHandler(WarningItemClickListener owner, NumberFormat format, SettingItem item, GaugeView sensor) {
		this.owner = owner;
		this.format = format;
		this.item = item;
		this.sensor = sensor;
	}

	@Override
	public final void onValueSet(Float value) {
		// The caller's format has two fraction digits, so format-then-parse turns 0.456 into 0.46
		// before it is stored.
		owner.warningSetting.o2Volt = Float.parseFloat(format.format(value));
		AppPreferences.getInstance().setWarningO2Volt(owner.warningSetting.o2Volt);
		item.valueText = format.format(owner.warningSetting.o2Volt) + sensor.getUnit();
		owner.warningSetting.refresh();
	}

	final WarningItemClickListener owner;
	final NumberFormat format;
	final SettingItem item;
	final GaugeView sensor;
}

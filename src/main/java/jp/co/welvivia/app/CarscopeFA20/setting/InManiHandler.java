/*
 * Stores the intake manifold pressure warning threshold picked in a dialog on the screen and in
 * preferences, then updates the row text and refreshes.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

final class InManiHandler implements ValueListener {
	InManiHandler(WarningItemClickListener owner, NumberFormat format, SettingItem item, GaugeView sensor) {
		this.owner = owner;
		this.format = format;
		this.item = item;
		this.sensor = sensor;
	}

	@Override
	public final void onValueSet(Float value) {
		// Format-then-parse rounds to the two fraction digits set by the caller, so 1.237 becomes
		// 1.24 before it is stored.
		owner.warningSetting.inManifold = Float.parseFloat(format.format(value));
		AppPreferences.getInstance().setWarningInMani(owner.warningSetting.inManifold);
		item.valueText = format.format(owner.warningSetting.inManifold) + sensor.getUnit();
		owner.warningSetting.refresh();
	}

	final WarningItemClickListener owner;
	final NumberFormat format;
	final SettingItem item;
	final GaugeView sensor;
}

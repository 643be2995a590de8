/*
 * Stores the injector warning threshold picked in a dialog on the screen and in preferences, then
 * updates the row text with the gauge unit and refreshes.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

final class InjectorHandler implements ValueListener {
	InjectorHandler(WarningItemClickListener owner, NumberFormat format, SettingItem item, GaugeView sensor) {
		this.owner = owner;
		this.format = format;
		this.item = item;
		this.sensor = sensor;
	}

	@Override
	public final void onValueSet(Float value) {
		// The caller's format has one fraction digit, so formatting and re-parsing turns a pick of
		// 2.46 into 2.5 before it is stored.
		owner.warningSetting.injector = Float.parseFloat(format.format(value));
		AppPreferences.getInstance().setWarningInjector(owner.warningSetting.injector);
		item.valueText = format.format(owner.warningSetting.injector) + sensor.getUnit();
		owner.warningSetting.refresh();
	}

	final WarningItemClickListener owner;
	final NumberFormat format;
	final SettingItem item;
	final GaugeView sensor;
}

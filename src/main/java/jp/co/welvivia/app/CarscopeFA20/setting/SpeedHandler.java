/*
 * Handles the speed warning threshold. The screen keeps the value as picked, and preferences
 * receive it converted by milesToKm when the unit type is not 0.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

final class SpeedHandler implements ValueListener {
	SpeedHandler(WarningItemClickListener owner, SettingItem item, NumberFormat format, GaugeView sensor) {
		this.owner = owner;
		this.item = item;
		this.format = format;
		this.sensor = sensor;
	}

	@Override
	public final void onValueSet(Float value) {
		// The label below is built from this unconverted field, so in miles mode a pick of 100
		// shows as 100 while the converted value is stored.
		owner.warningSetting.speed = value;
		// any unit type other than 0 is converted before being stored
		Float metricValue = AppPreferences.getInstance().getUnitType() != 0 ? Float.valueOf(CarscopeTables.milesToKm(value.floatValue())) : value;

		AppPreferences.getInstance().setWarningSpeed(metricValue);
		item.valueText = format.format(owner.warningSetting.speed) + sensor.getUnit();
		owner.warningSetting.refresh();
	}

	final WarningItemClickListener owner;
	final SettingItem item;
	final NumberFormat format;
	final GaugeView sensor;
}

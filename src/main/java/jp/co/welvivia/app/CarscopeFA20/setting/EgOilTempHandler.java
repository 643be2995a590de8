/*
 * Handles the engine oil temperature warning threshold picked in a dialog. The screen keeps the
 * value as picked, while preferences receive it in Celsius when the unit type is not 0.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

final class EgOilTempHandler implements ValueListener {
	EgOilTempHandler(WarningItemClickListener owner, SettingItem item, NumberFormat format, GaugeView sensor) {
		this.owner = owner;
		this.item = item;
		this.format = format;
		this.sensor = sensor;
	}

	@Override
	public final void onValueSet(Float value) {
		// Only the preferences copy is converted below, and it is truncated to int first, so 212.7
		// is converted as 212; the label still uses this unconverted field.
		owner.warningSetting.egOilTemp = value;
		// any unit type other than 0 is converted before being stored
		Float metricValue = AppPreferences.getInstance().getUnitType() != 0 ? Float.valueOf(CarscopeTables.fahrenheitToCelsius(value.intValue())) : value;

		AppPreferences.getInstance().setWarningEgOilTemp(metricValue);
		item.valueText = format.format(owner.warningSetting.egOilTemp) + sensor.getUnit();
		owner.warningSetting.refresh();
	}

	final WarningItemClickListener owner;
	final SettingItem item;
	final NumberFormat format;
	final GaugeView sensor;
}

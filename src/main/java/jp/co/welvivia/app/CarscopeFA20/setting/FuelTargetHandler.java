package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.SharedPreferences;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

final class FuelTargetHandler implements ValueListener {
	FuelTargetHandler(SettingItemClickListener screen, SettingItem item, NumberFormat format, String suffix) {
		this.screen = screen;
		this.item = item;
		this.format = format;
		this.suffix = suffix;
	}

	@Override
	public final void onValueSet(Float value) {
		// any unit system other than 0 is converted before being stored
		if (screen.setting.unitIndex == 0) {
			screen.setting.ecoTarget = value;
		} else {
			// Only the converted per-100km value is stored in the field and preference.
			screen.setting.ecoTarget = CarscopeTables.mpgToKmPerLitre(value.floatValue());
		}

		AppPreferences preferences = AppPreferences.getInstance();
		float fuelTarget = screen.setting.ecoTarget;
		SharedPreferences.Editor editor = preferences.getPrefs().edit();
		editor.putFloat("PrefKeyFuelTarget", fuelTarget);
		// commit() writes synchronously and returns whether it succeeded; that result is ignored.
		editor.commit();
		// The label shows the value as picked, not the converted one kept in ecoTarget.
		item.valueText = format.format(value) + suffix;
		screen.setting.refresh();
	}

	final SettingItemClickListener screen;
	final SettingItem item;
	final NumberFormat format;
	final String suffix;
}

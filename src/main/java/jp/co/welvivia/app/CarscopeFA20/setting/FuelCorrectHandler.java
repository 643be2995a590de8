/*
 * Takes the fuel correction picked in a dialog and truncates it to an int. It saves it on the
 * screen and as an int preference through ConnectionManager, then shows it as plain digits and
 * refreshes.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

final class FuelCorrectHandler implements ValueListener {
	FuelCorrectHandler(SettingItemClickListener screen, SettingItem item) {
		this.screen = screen;
		this.item = item;
	}

	@Override
	public final void onValueSet(Float value) {
		screen.setting.fuelCorrect = value.intValue();
		ConnectionManager.getInstance().putIntPref("PrefKeyFuelCorrect", value.intValue());
		item.valueText = Integer.toString(screen.setting.fuelCorrect);
		screen.setting.refresh();
	}

	final SettingItemClickListener screen;
	final SettingItem item;
}

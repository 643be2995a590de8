/*
 * Takes the speed correction picked in a dialog and truncates it to an int. It saves it on the
 * screen and as an int preference through ConnectionManager, then shows it with a percent sign,
 * e.g. 103%.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

final class SpeedCorrectHandler implements ValueListener {
	SpeedCorrectHandler(SettingItemClickListener screen, SettingItem item) {
		this.screen = screen;
		this.item = item;
	}

	@Override
	public final void onValueSet(Float value) {
		screen.setting.speedCorrect = value.intValue();
		ConnectionManager.getInstance().putIntPref("PrefKeySpeedCorrect", value.intValue());
		item.valueText = Integer.toString(screen.setting.speedCorrect) + "%";
		screen.setting.refresh();
	}

	final SettingItemClickListener screen;
	final SettingItem item;
}

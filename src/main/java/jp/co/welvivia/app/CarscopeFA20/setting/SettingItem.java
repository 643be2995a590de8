/*
 * Holds one settings row as public mutable fields; click listeners change iconResId or valueText
 * in place, then refresh the list.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

/**
 * One row of a settings list, drawn by SettingAdapter.
 */
public class SettingItem {
	public SettingItem(int titleResId, int guideResId, boolean hasIcon, int iconResId, String valueText) {
		this.titleResId = titleResId;
		this.guideResId = guideResId;
		this.hasIcon = hasIcon;
		this.iconResId = iconResId;
		this.valueText = valueText;
	}

	public int titleResId;
	public int guideResId;
	public boolean hasIcon;
	/**
	 * Toggle rows keep their checked state here, as btn_check_on or btn_check_off.
	 */
	public int iconResId;
	public String valueText;
}

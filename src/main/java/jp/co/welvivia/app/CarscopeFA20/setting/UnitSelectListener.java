package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

/**
 * Remembers the unit chosen in the unit dialog.
 */
final class UnitSelectListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	
	/**
	 * Instantiates a new unit select listener.
	 *
	 * @param parent            the parent
	 */
	UnitSelectListener(final SettingItemClickListener parent)
	{
		super();
		this.parent = parent;
	}

	@Override public final void onClick(final DialogInterface dialog, final int which)
	{
		// Each tap is written straight to the screen field. Nothing is saved until the OK button.
		this.parent.setting.unitIndex = which;
	}

}

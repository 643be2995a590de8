package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

/**
 * Cancel button of the unit dialog; does nothing.
 */
final class UnitCancelListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	
	/**
	 * Instantiates a new unit cancel listener.
	 *
	 * @param parent            the parent
	 */
	UnitCancelListener(final SettingItemClickListener parent)
	{
		super();
		this.parent = parent;
	}

	/**
	 * Nothing is undone; a tapped but unconfirmed unitIndex stays until onItemClick reloads it
	 * from preferences.
	 */
	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
	}

}

package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

/**
 * Cancel button of the car type dialog; does nothing.
 */
final class CarTypeCancelListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	
	/**
	 * Instantiates a new car type cancel listener.
	 *
	 * @param parent            the parent
	 */
	CarTypeCancelListener(final SettingItemClickListener parent)
	{
		super();
		this.parent = parent;
	}

	/**
	 * Nothing is rolled back here; onItemClick reloads carTypeIndex from preferences each time the
	 * dialog opens.
	 */
	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
	}

}

package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

/**
 * OK button of the outdated device notice for the IG signal; does nothing.
 */
final class IgSignalOkListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	/**
	 * Constructor.
	 *
	 * @param parent            the parent
	 */
	IgSignalOkListener(final SettingItemClickListener parent)
	{
		super();
		this.parent = parent;
	}
	
	/**
	 * Only dismisses the notice. No signal is sent for a device with an empty address.
	 */
	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
	}
}

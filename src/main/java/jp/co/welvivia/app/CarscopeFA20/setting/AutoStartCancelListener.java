package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

/**
 * Negative button of the auto start dialog; does nothing.
 */
final class AutoStartCancelListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	
	/**
	 * Instantiates a new auto start cancel listener.
	 *
	 * @param parent            the parent
	 */
	AutoStartCancelListener(final SettingItemClickListener parent)
	{
		super();
		this.parent = parent;
	}

	/**
	 * Declining leaves the registered auto-start entry and the item text unchanged.
	 */
	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
	}

}

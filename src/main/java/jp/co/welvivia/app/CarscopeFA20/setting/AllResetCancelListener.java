package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

/**
 * Negative button of the all reset dialog; does nothing.
 */
final class AllResetCancelListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	/**
	 * Instantiates a new all reset cancel listener.
	 *
	 * @param parent            the parent
	 */
	AllResetCancelListener(final SettingItemClickListener parent)
	{
		super();
		this.parent = parent;
	}

	/**
	 * Declining keeps every preference and shows no message.
	 */
	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
	}

}

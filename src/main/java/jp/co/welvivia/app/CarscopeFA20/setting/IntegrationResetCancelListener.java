package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

/**
 * Negative button of the integration reset dialog; does nothing.
 */
final class IntegrationResetCancelListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	/**
	 * Instantiates a new integration reset cancel listener.
	 *
	 * @param parent            the parent
	 */
	IntegrationResetCancelListener(final SettingItemClickListener parent)
	{
		super();
		this.parent = parent;
	}

	/**
	 * Declining leaves the stored integration number unchanged and shows no message.
	 */
	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
	}

}

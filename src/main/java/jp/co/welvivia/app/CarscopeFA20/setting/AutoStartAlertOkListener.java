package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

/**
 * OK button of the auto start notice; does nothing.
 */
final class AutoStartAlertOkListener implements DialogInterface.OnClickListener
{
	
	final AutoStartConfirmListener parent;
	
	
	/**
	 * Instantiates a new auto start alert ok listener.
	 *
	 * @param parent            the parent
	 */
	AutoStartAlertOkListener(final AutoStartConfirmListener parent)
	{
		super();
		this.parent = parent;
	}

	/**
	 * Only closes the notice. The registration was saved before it was shown.
	 */
	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
	}

}

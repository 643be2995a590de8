package jp.co.welvivia.app.CarscopeFA20.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

/**
 * Positive button of the auto start dialog: clears the auto start entry if
 * this app is registered, otherwise registers this app.
 */
final class AutoStartConfirmListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	/** The name currently registered for auto start. */
	final String currentName;
	
	/** The auto start setting item. */
	final SettingItem item;
	
	final Resources resources;
	
	/**
	 * Instantiates a new auto start confirm listener.
	 *
	 * @param parent            the parent
	 * @param currentName
	 *            the name currently registered for auto start
	 * @param item            the auto start setting item
	 * @param resources            the resources
	 */
	AutoStartConfirmListener(final SettingItemClickListener parent, final String currentName, final SettingItem item, final Resources resources)
	{
		super();
		this.parent = parent;
		this.currentName = currentName;
		this.item = item;
		this.resources = resources;
	}

	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
		// This reduces to "not CarscopeFA20", so null, empty or another app's name all lead to
		// registering this app.
		if (this.currentName == null || this.currentName.equals("") || !this.currentName.equals("CarscopeFA20"))
		{
			// Stores the name, the package and the start activity together.
			ConnectionManager.getInstance().savePrefs("CarscopeFA20", "jp.co.welvivia.app.CarscopeFA20", "jp.co.welvivia.app.CarscopeFA20.CarscopeStartCheck");
			this.item.valueText = "CarscopeFA20";
			final AlertDialog.Builder dialog2 = new AlertDialog.Builder(new ContextThemeWrapper(this.parent.setting, R.style.CustomDialog));
			final DialogInterface.OnClickListener listener2 = new AutoStartAlertOkListener(this);
	        final AlertDialog alert2 = dialog2.setMessage(this.resources.getString(R.string.AUTO_START_ALART)).setPositiveButton(this.resources.getString(android.R.string.ok), listener2).create();
	        alert2.show();
		}
		else
		{
			// Three empty strings clear the entry, and the item then shows NONE.
			ConnectionManager.getInstance().savePrefs("", "", "");
			this.item.valueText = this.parent.setting.getResources().getString(R.string.NONE);
		}
		// Runs in both branches, without waiting for the notice to be closed.
		this.parent.setting.refresh();
	}

}

package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import jp.co.welvivia.app.CarscopeFA20.R;

/**
 * Positive button of the all reset dialog: clears all preferences.
 */
final class AllResetConfirmListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	final Resources resources;
	
	/**
	 * Instantiates a new all reset confirm listener.
	 *
	 * @param parent            the parent
	 * @param resources            the resources
	 */
	AllResetConfirmListener(final SettingItemClickListener parent, final Resources resources)
	{
		super();
		this.parent = parent;
		this.resources = resources;
	}

	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
		// The done message is shown before clearAll runs. The settings list is then built again
		// from the cleared preferences.
		Toast.makeText(this.parent.setting, this.resources.getString(R.string.ALL_RESET_DONE), Toast.LENGTH_LONG).show();
		AppPreferences.getInstance().clearAll();
		this.parent.setting.recreate();
	}

}

package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.Toast;

import jp.co.welvivia.app.CarscopeFA20.R;

/**
 * Positive button of the integration reset dialog: advances the stored
 * integration number.
 */
final class IntegrationResetConfirmListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	final Resources resources;
	
	/**
	 * Instantiates a new integration reset confirm listener.
	 *
	 * @param parent            the parent
	 * @param resources            the resources
	 */
	IntegrationResetConfirmListener(final SettingItemClickListener parent, final Resources resources)
	{
		super();
		this.parent = parent;
		this.resources = resources;
	}

	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
		final AppPreferences pref = AppPreferences.getInstance();
		final SharedPreferences.Editor editor = pref.getPrefs().edit();
		// Reset advances the number rather than clearing anything, e.g. a stored 3 becomes 4. At
		// Integer.MAX_VALUE the addition wraps to a negative value.
		final int number = pref.getIntegrationNumber() + 1;
		editor.putInt("PrefKeyIntegrationNumber", number);
		// The commit is synchronous, so the value is written before the toast appears.
		editor.commit();
		Toast.makeText(this.parent.setting, this.resources.getString(R.string.INTEGRATION_RESET_DONE), Toast.LENGTH_LONG).show();
	}

}

/*
 * Dispatches a tap in the settings list by the tapped item's title resource id. Toggles flip the
 * item's icon, write a preference and redraw the adapter. Choice dialogs seed a selection field on
 * the settings screen (unitIndex, carTypeIndex, meterScale); the matching select listener updates
 * it on each tap and the confirm listener reads it. Other entries open number pickers,
 * confirmation dialogs or other activities. Every helper listener receives this object so it can
 * reach the screen and, for the IG signal, the progress dialog.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.CarscopeDeviceListDialog;
import jp.co.welvivia.app.CarscopeFA20.CarscopeHelp;
import jp.co.welvivia.app.CarscopeFA20.CarscopeStartCheckDialog;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

/**
 * Handles clicks on the items of the settings list.
 */
final class SettingItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * The screen whose items, adapter, selection fields and stored values every branch reads or
	 * writes; dialogs and intents use it as their context.
	 */
	final CarscopeSetting setting;
	
	/** The progress dialog shown while the IG signal is being sent. */
	ProgressDialog progressDialog;
	
	/**
	 * Instantiates a new setting item click listener.
	 *
	 * @param setting
	 *            the settings screen
	 */
	SettingItemClickListener(final CarscopeSetting setting)
	{
		super();
		this.setting = setting;
	}
	
	/**
	 * The position indexes setting.items directly, so the list order must match the adapter's
	 * rows. Taps on an item whose title id matches no case do nothing.
	 */
	@Override public final void onItemClick(final AdapterView<?> list, final View view, final int position, final long id)
	{
		final Resources resources = setting.getResources();
		final NumberFormat numberFormat = NumberFormat.getInstance();
		final SettingItem settingItem = (SettingItem) this.setting.items.get(position);
		switch (settingItem.titleResId)
		{
			case R.string.DEVICE_SETTING: {
				final Intent intent = new Intent(this.setting, CarscopeDeviceListDialog.class);
				// The DEVICE_SETTING resource id doubles as the request code, so the device list's
				// result comes back tagged with it.
				this.setting.startActivityForResult(intent, R.string.DEVICE_SETTING);
				break;
			}
			case R.string.REVERSE_SCREEN: {
				// The icon and the preference are each inverted on their own. They stay in step
				// only if they already agreed before the tap.
				if (settingItem.iconResId == R.drawable.btn_check_on)
                    settingItem.iconResId = R.drawable.btn_check_off;
                else
                    settingItem.iconResId = R.drawable.btn_check_on;
				final AppPreferences preferences = AppPreferences.getInstance();
				final boolean screenMode = preferences.isScreenReverse();
				final SharedPreferences.Editor editor = preferences.getPrefs().edit();
				editor.putBoolean("PrefKeyIsScreenReverse", !screenMode);
				editor.commit();
				this.setting.getAdapter().notifyDataSetChanged();
				break;
			}
			case R.string.SNS_LINK: {
				final Intent intent = new Intent(this.setting, CarscopeSnsSetting.class);
				this.setting.startActivity(intent);
				break;
			}
			case R.string.WARNING_SETTING: {
				final Intent intent = new Intent(this.setting, CarscopeWarningSetting.class);
				this.setting.startActivity(intent);
				break;
			}
			case R.string.IG_SIGNAL: {
				// A send is tried only with a live connection and with demo mode (promotion
				// override) off. Otherwise the connection notice below is shown.
				if (ConnectionManager.getInstance().isConnected() && !AppPreferences.getInstance().isPromotionOverride())
				{
					// An empty firmware version (an old adapter) shows a notice instead of sending.
					if ("".equals(ConnectionManager.getInstance().getFirmwareVersion()))
					{
						final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.setting, R.style.CustomDialog));
			    		final DialogInterface.OnClickListener listener = new IgSignalOkListener(this);
				        final AlertDialog alertDialog = builder.setMessage(this.setting.getResources().getString(R.string.IG_SIGNAL_OBLINK_OLD))
				        	.setCancelable(false)
				        	.setPositiveButton(resources.getString(android.R.string.yes), listener)
				        	.create();
				        alertDialog.show();
					}
					else
					{
						// The spinner cannot be cancelled by the user. It closes only when
						// dismissed in code, and ResultDismissListener reacts to that dismissal.
						this.progressDialog = new ProgressDialog(this.setting);
						this.progressDialog.setMessage(this.setting.getResources().getText(R.string.IG_SIGNAL_SENDING));
						this.progressDialog.setIndeterminate(false);
						this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						this.progressDialog.setCancelable(false);
						this.progressDialog.setOnDismissListener(new ResultDismissListener(this, resources));
						this.progressDialog.show();
						// The send runs off the UI thread. The runnable gets this listener and,
						// through it, the progressDialog field assigned just above, so the dialog
						// must exist before the thread starts.
						new Thread(new SignalCheckRunnable(this)).start();
					}
				}
				else
				{
					final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.setting, R.style.CustomDialog));
		    		final DialogInterface.OnClickListener listener = new CancelClickListener(this);
			        final AlertDialog alertDialog = builder.setMessage(this.setting.getResources().getString(R.string.IG_SIGNAL_OBLINK_CONNECTION))
			        	.setCancelable(false)
			        	.setPositiveButton(resources.getString(android.R.string.yes), listener)
			        	.create();
			        alertDialog.show();
				}
				break;
			}
			case R.string.UNIT: {
				// Reloading the stored unit type discards any tap left over from a dialog that was
				// cancelled earlier. UnitSelectListener overwrites unitIndex on each tap, and
				// UnitConfirmListener saves whatever it holds.
				this.setting.unitIndex = AppPreferences.getInstance().getUnitType();
				// Only the first two unit names are offered, so unitIndex is 0 or 1 after a tap.
				final String[] choices = new String[] { resources.getString(CarscopeTables.unitTypeNames[0]), resources.getString(CarscopeTables.unitTypeNames[1]) };
				final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.setting, R.style.CustomDialog));
				// The same NumberFormat instance is handed on and reconfigured later by the
				// confirm listener.
				final DialogInterface.OnClickListener cListener = new UnitConfirmListener(this, settingItem, numberFormat);
				final AlertDialog dialog = builder.setSingleChoiceItems(choices, this.setting.unitIndex, new UnitSelectListener(this)).setPositiveButton(resources.getString(android.R.string.ok), cListener).setNegativeButton(resources.getString(android.R.string.cancel), new UnitCancelListener(this)).create();
				dialog.show();
				break;
			}
			case R.string.ECO_TARGET: {
				numberFormat.setGroupingUsed(false);
				numberFormat.setMinimumFractionDigits(1);
				numberFormat.setMaximumFractionDigits(1);
				String unit;
				float value;
				// Index 0 shows ecoTarget as km/l. Any other index converts it with kmPerLitreToMpg.
				if (this.setting.unitIndex == 0)
				{
					// Stored ecoTarget is in km/l. It is converted only for display and editing in
					// mpg.
					value = this.setting.ecoTarget;
					unit = "km/l";
				}
				else
				{
					value = CarscopeTables.kmPerLitreToMpg(this.setting.ecoTarget);
					unit = "mpg";
				}
				// The picker's numeric bounds are the same whichever unit is shown; only the start
				// value and the suffix change.
				NumberPickerDialog dialog = new NumberPickerDialog(this.setting, new FuelTargetHandler(this, settingItem, numberFormat, unit), value, 0.1F, 5.0F, 60.0F, numberFormat, unit);
				dialog.show();
				break;
			}
			case R.string.CAR_TYPE: {
				// The preselected row is the effective protocol type, so it must be a valid index
				// into carMakerCodes. The codes are shown as they are, not as resource strings.
				this.setting.carTypeIndex = AppPreferences.getInstance().getEffectiveProtocolType();
				final String[] choices = CarscopeTables.carMakerCodes;
				final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.setting, R.style.CustomDialog));
				final DialogInterface.OnClickListener cListener = new CarTypeSaveListener(this, settingItem);
				final AlertDialog dialog = builder.setSingleChoiceItems(choices, this.setting.carTypeIndex, new CarTypeSelectListener(this)).setPositiveButton(resources.getString(android.R.string.ok), cListener).setNegativeButton(resources.getString(android.R.string.cancel), new CarTypeCancelListener(this)).create();
				dialog.show();
				break;
			}
			case R.string.SPEED_CORRECT: {
				numberFormat.setGroupingUsed(false);
				numberFormat.setMinimumFractionDigits(0);
				numberFormat.setMaximumFractionDigits(0);
				// Whole numbers only, with a "%" suffix. The start value is the screen's current
				// speedCorrect.
				NumberPickerDialog dialog = new NumberPickerDialog(this.setting, new SpeedCorrectHandler(this, settingItem), this.setting.speedCorrect, 1, 50, 150, numberFormat, "%");
				dialog.show();
				break;
			}
			case R.string.FUEL_CORRECT: {
				numberFormat.setGroupingUsed(false);
				numberFormat.setMinimumFractionDigits(0);
				numberFormat.setMaximumFractionDigits(0);
				// Whole numbers with no suffix, starting from the screen's fuelCorrect.
				NumberPickerDialog dialog = new NumberPickerDialog(this.setting, new FuelCorrectHandler(this, settingItem), this.setting.fuelCorrect, 10, 300, 5000, numberFormat, "");
				dialog.show();
				break;
			}
			case R.string.METER_SCALE: {
				// The stored scale mode preselects one of the three driving mode names. Cancel
				// uses DismissListener instead of a do-nothing listener.
				this.setting.meterScale = AppPreferences.getInstance().getScaleMode();
				final String[] choices = new String[] { resources.getString(CarscopeTables.drivingModeNames[0]), resources.getString(CarscopeTables.drivingModeNames[1]), resources.getString(CarscopeTables.drivingModeNames[2]) };
				final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.setting, R.style.CustomDialog));
				final DialogInterface.OnClickListener cListener = new MeterScaleConfirmListener(this, settingItem);
				final AlertDialog dialog = builder.setSingleChoiceItems(choices, this.setting.meterScale, new MeterScaleSelectListener(this)).setPositiveButton(resources.getString(android.R.string.ok), cListener).setNegativeButton(resources.getString(android.R.string.cancel), new DismissListener(this)).create();
				dialog.show();
				break;
			}
			case R.string.HW_INFORMATION:
				final Uri uri = Uri.parse("http://www.oblink-vendor.example/product/electronics/monitor/oblink001/index.html");
				// ACTION_VIEW on an http URI hands the page to whatever app handles web links.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				this.setting.startActivity(intent);
				break;
			case R.string.LOG:
				this.setting.startActivity(new Intent(this.setting, CarscopeLogSetting.class));
				break;
			case R.string.AUTO_START: {
				final String pkg = ConnectionManager.getInstance().getAutoStartName();
				int mId;
				// The message follows the registered name. For example, null or "" gives the
				// enable message, "CarscopeFA20" gives the disable message, and any other name
				// gives the change message.
				if (pkg == null || pkg.equals(""))
				{
					mId = R.string.AUTO_START_ENABLE_MESSAGE;
				}
				else
				{
					if (pkg.equals("CarscopeFA20"))
						mId = R.string.AUTO_START_DISABLE_MESSAGE;
					else
						mId = R.string.AUTO_START_CHANGE_MESSAGE;
				}
				final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.setting, R.style.CustomDialog));
				// The same name is passed on, so the confirm listener toggles based on the value
				// that chose this message.
				final DialogInterface.OnClickListener cListener = new AutoStartConfirmListener(this, pkg, settingItem, resources);
				final AlertDialog dialog = builder.setMessage(resources.getString(mId)).setPositiveButton(resources.getString(android.R.string.yes), cListener).setNegativeButton(resources.getString(android.R.string.no), new AutoStartCancelListener(this)).create();
				dialog.show();
				break;
			}
			case R.string.IMMUNITY: {
                // Each start-check activity gets its phase number both as an extra and as the
                // request code.
                final Intent i = new Intent(this.setting.getApplicationContext(), CarscopeStartCheckDialog.class);
                i.putExtra("ExtraKeyStartCheckPhase", 11);
                this.setting.startActivityForResult(i, 11);
                break;
			}
			case R.string.ATTENTION: {
                final Intent i = new Intent(this.setting.getApplicationContext(), CarscopeStartCheckDialog.class);
                i.putExtra("ExtraKeyStartCheckPhase", 12);
                this.setting.startActivityForResult(i, 12);
                break;
			}
			case R.string.HELP: {
				final Intent helpIntent = new Intent(this.setting, CarscopeHelp.class);
				this.setting.startActivity(helpIntent);
				break;
			}
			case R.string.WARN_TROUBLE: {
				// Unlike the screen reverse toggle, the new value is taken from the icon, so the
				// preference always ends up matching what is drawn.
				if (settingItem.iconResId == R.drawable.btn_check_on)
				{
					settingItem.iconResId = R.drawable.btn_check_off;
					AppPreferences.getInstance().setWarnTrouble(false);
				}
				else
				{
					settingItem.iconResId = R.drawable.btn_check_on;
					AppPreferences.getInstance().setWarnTrouble(true);
				}
				this.setting.getAdapter().notifyDataSetChanged();
				break;
			}
			case R.string.INTEGRATION_RESET: {
				final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.setting, R.style.CustomDialog));
	    		final DialogInterface.OnClickListener listener = new IntegrationResetConfirmListener(this, resources);
		        final AlertDialog alertDialog = builder.setMessage(resources.getString(R.string.INTEGRATION_RESET_MESSAGE)).setPositiveButton(resources.getString(android.R.string.yes), listener).setNegativeButton(resources.getString(android.R.string.no), new IntegrationResetCancelListener(this)).create();
		        alertDialog.show();
		        break;
			}
			case R.string.BUG_REPORT: {
				if (settingItem.iconResId == R.drawable.btn_check_on)
				{
					settingItem.iconResId = R.drawable.btn_check_off;
					AppPreferences.getInstance().setBugReportEnabled(false);
				}
				else
				{
					settingItem.iconResId = R.drawable.btn_check_on;
					AppPreferences.getInstance().setBugReportEnabled(true);
				}
				this.setting.getAdapter().notifyDataSetChanged();
				break;
			}
			case R.string.DEMO_MODE: {
				if (settingItem.iconResId == R.drawable.btn_check_on)
				{
					settingItem.iconResId = R.drawable.btn_check_off;
					AppPreferences.getInstance().setPromotionOverride(false);
					// Both branches drop the current connection, so switching demo mode on or off
					// always starts from a disconnected state.
					ConnectionManager.getInstance().disconnect();
				}
				else
				{
					settingItem.iconResId = R.drawable.btn_check_on;
					AppPreferences.getInstance().setPromotionOverride(true);
					ConnectionManager.getInstance().disconnect();
				}
				this.setting.getAdapter().notifyDataSetChanged();
				break;
			}
			case R.string.ALL_RESET: {
				final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.setting, R.style.CustomDialog));
	    		// Only the positive button clears the preferences; its listener then recreates the
	    		// screen.
	    		final DialogInterface.OnClickListener listener = new AllResetConfirmListener(this, resources);
		        final AlertDialog alertDialog = builder.setMessage(resources.getString(R.string.ALL_RESET_MESSAGE)).setPositiveButton(resources.getString(android.R.string.yes), listener).setNegativeButton(resources.getString(android.R.string.no), new AllResetCancelListener(this)).create();
		        alertDialog.show();
		        break;
			}
		}
	}
}

/*
 * Dispatches taps in the log settings list on the tapped item's title resource. Delete asks for
 * confirmation, enable toggles logging only while external storage is mounted, and interval opens
 * a single-choice dialog whose buttons go to the Interval listeners. Items with any other title
 * are ignored.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

final class LogItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CarscopeLogSetting activity;

  LogItemClickListener(CarscopeLogSetting paramCarscopeLogSetting)
  {
    this.activity = paramCarscopeLogSetting;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Resources localResources = this.activity.getResources();
    // The list position indexes logItems directly, so the adapter's order must match logItems.
    SettingItem localSettingItem = (SettingItem)this.activity.logItems.get(paramInt);
    switch (localSettingItem.titleResId)
    {
    case R.string.LOG_DELETE: 
      new AlertDialog.Builder(this.activity).setMessage(localResources.getString(R.string.LOG_DELETE_MESSAGE)).setPositiveButton(localResources.getString(android.R.string.yes), new LogDeleteConfirmListener(this, localResources)).setNegativeButton(localResources.getString(android.R.string.no), new LogDeleteCancelListener(this)).show();
      break;
    case R.string.LOG_ENABLE: 
      // "mounted" is the value of Environment.MEDIA_MOUNTED. Otherwise only a toast is shown and
      // the setting is left unchanged.
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        // The icon doubles as the state: the checked icon means enabled, so each branch flips the
        // icon and the preference together.
        if (localSettingItem.iconResId == R.drawable.btn_check_on)
        {
          localSettingItem.iconResId = R.drawable.btn_check_off;
          AppPreferences.getInstance().setLogEnabled(false);
        }
        else
        {
          localSettingItem.iconResId = R.drawable.btn_check_on;
          AppPreferences.getInstance().setLogEnabled(true);
        }
        // Redraws the list so the new icon appears.
        this.activity.getAdapter().notifyDataSetChanged();
        break;
      }
      Toast.makeText(this.activity, localResources.getString(R.string.NO_EXTERNAL_MEMORY), Toast.LENGTH_LONG).show();
      break;
    case R.string.LOG_INTERVAL: 
    {
      // Preloads the saved interval so the dialog opens with it checked, and pressing OK without a
      // tap saves the same value again.
      this.activity.intervalIndex = AppPreferences.getInstance().getLogInterval();
      String[] arrayOfString = new String[CarscopeTables.logIntervalNames.length];
      // Resolves each id in logIntervalNames in order, so a dialog index maps straight back to
      // that table.
      for (int i = 0; i < CarscopeTables.logIntervalNames.length; i++) {
        arrayOfString[i] = localResources.getString(CarscopeTables.logIntervalNames[i]);
      }
      new AlertDialog.Builder(this.activity).setSingleChoiceItems(arrayOfString, this.activity.intervalIndex, new IntervalChoiceListener(this)).setPositiveButton(localResources.getString(android.R.string.ok), new IntervalConfirmListener(this, localResources)).setNegativeButton(localResources.getString(android.R.string.cancel), new IntervalCancelListener(this)).show();
      break;
    }
    default: 
      break;
    }
  }
}

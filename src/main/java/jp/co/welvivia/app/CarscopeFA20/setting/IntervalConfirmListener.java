/*
 * OK handler for the log interval dialog. It saves the selected index as the log interval
 * preference, brackets that write with a trip stop and restart, updates the interval row's text
 * and shows a notice.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

final class IntervalConfirmListener
  implements DialogInterface.OnClickListener
{
  final LogItemClickListener parent;
  final Resources resources;

  IntervalConfirmListener(LogItemClickListener paramLogItemClickListener, Resources paramResources)
  {
    this.parent = paramLogItemClickListener;
    this.resources = paramResources;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Trip recording stops before the new interval is written and starts again afterwards, so the
    // restarted trip begins only after the value is stored.
    CarDataManager.getInstance().stopTrip();
    AppPreferences localAppPreferences = AppPreferences.getInstance();
    int i = this.parent.activity.intervalIndex;
    SharedPreferences.Editor localEditor = localAppPreferences.getPrefs().edit();
    localEditor.putInt("PrefKeyLogInterval", i);
    // commit writes synchronously, so the value is saved before startTrip runs.
    localEditor.commit();
    CarDataManager.getInstance().startTrip();
    ((SettingItem)this.parent.activity.logItems.get(1)).valueText = this.parent.activity.getResources().getString(CarscopeTables.logIntervalNames[this.parent.activity.intervalIndex]);
    // The notice uses the CustomDialog theme, and its OK button's listener does nothing.
    new AlertDialog.Builder(new ContextThemeWrapper(this.parent.activity, R.style.CustomDialog)).setMessage(this.resources.getString(R.string.LOG_INTERVAL_ALERT)).setPositiveButton(this.resources.getString(android.R.string.ok), new IntervalSavedListener(this)).show();
    this.parent.activity.refresh();
  }
}

/*
 * Yes-button handler for the delete-log question. It stops trip recording, resets the stored
 * integration number to 0, clears the database, starts recording again and shows a done toast.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.Toast;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

final class LogDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final LogItemClickListener parent;
  final Resources resources;

  LogDeleteConfirmListener(LogItemClickListener paramLogItemClickListener, Resources paramResources)
  {
    this.parent = paramLogItemClickListener;
    this.resources = paramResources;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The stop and start bracket the reset and the clear, so recording resumes only after the data
    // is gone.
    CarDataManager.getInstance().stopTrip();
    SharedPreferences.Editor localEditor = AppPreferences.getInstance().getPrefs().edit();
    localEditor.putInt("PrefKeyIntegrationNumber", 0);
    // commit is synchronous, so the zero is saved before clearDatabase runs.
    localEditor.commit();
    CarDataManager.getInstance().clearDatabase();
    CarDataManager.getInstance().startTrip();
    Toast.makeText(this.parent.activity, this.resources.getString(R.string.LOG_DELETE_DONE), Toast.LENGTH_LONG).show();
  }
}

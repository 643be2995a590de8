/*
 * No-button handler for the delete-log question. The click does nothing, so no data is touched and
 * the dialog just closes.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

final class LogDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final LogItemClickListener parent;

  LogDeleteCancelListener(LogItemClickListener paramLogItemClickListener)
  {
    this.parent = paramLogItemClickListener;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}

/*
 * Cancel-button handler for the log interval dialog. Its click does nothing, so nothing is saved
 * and the dialog simply closes.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

final class IntervalCancelListener
  implements DialogInterface.OnClickListener
{
  final LogItemClickListener parent;

  IntervalCancelListener(LogItemClickListener paramLogItemClickListener)
  {
    this.parent = paramLogItemClickListener;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}

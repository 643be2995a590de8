/*
 * OK handler for the notice shown after the interval is saved; its click adds nothing beyond the
 * dialog's own dismissal.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

final class IntervalSavedListener
  implements DialogInterface.OnClickListener
{
  final IntervalConfirmListener parent;

  IntervalSavedListener(IntervalConfirmListener paramIntervalConfirmListener)
  {
    this.parent = paramIntervalConfirmListener;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}

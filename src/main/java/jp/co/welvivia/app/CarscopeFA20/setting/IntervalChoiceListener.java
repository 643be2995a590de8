/*
 * Records the row tapped in the log interval single-choice list as the activity's intervalIndex,
 * which IntervalConfirmListener reads when OK is pressed.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

final class IntervalChoiceListener
  implements DialogInterface.OnClickListener
{
  final LogItemClickListener parent;

  IntervalChoiceListener(LogItemClickListener paramLogItemClickListener)
  {
    this.parent = paramLogItemClickListener;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.parent.activity.intervalIndex = paramInt;
  }
}

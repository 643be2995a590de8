/*
 * Dialog button handler whose only effect is clearing the activity's waitingForResult flag,
 * leaving preferences and the connection untouched.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class ClearFlagDialogListener implements android.content.DialogInterface.OnClickListener {
    final CarscopeRealtimeActivityBase activity;

    ClearFlagDialogListener( CarscopeRealtimeActivityBase base ) {
        activity = base;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        activity.waitingForResult = false;
    }
}

package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final CarscopeRealtimeActivityBase activity;

    CancelDialogListener( CarscopeRealtimeActivityBase base ) {
        activity = base;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        // The shown-flag is cleared before the cancel. Cancelling also fires any OnCancelListener
        // set on the dialog.
        activity.quitDialogShown = false;
        dialog.cancel();
    }
}

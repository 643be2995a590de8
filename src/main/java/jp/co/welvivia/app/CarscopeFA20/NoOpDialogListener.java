/*
 * Dialog button handler whose onClick does nothing, so pressing its button changes neither the
 * activity nor preferences.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
    final CarscopeRealtimeActivityBase activity;

    NoOpDialogListener( CarscopeRealtimeActivityBase base ) {
        activity = base;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
    }
}

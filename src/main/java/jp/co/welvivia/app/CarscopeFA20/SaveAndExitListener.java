/*
 * Dialog button handler that clears promotion mode, saves the activity's screen id as the last
 * meter, and then finishes the activity, so both values are written before it closes.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class SaveAndExitListener implements android.content.DialogInterface.OnClickListener {
    final CarscopeRealtimeActivityBase activity;

    SaveAndExitListener( CarscopeRealtimeActivityBase base ) {
        activity = base;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        AppPreferences.getInstance().setPromotionMode( false );
        AppPreferences.getInstance().setLastMeterId( activity.getScreenId() );
        activity.finish();
    }
}

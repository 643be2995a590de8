/*
 * Dialog button handler that saves the activity's selectedChoice as the protocol type,
 * disconnects, and clears waitingForResult.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class ApplySettingListener implements android.content.DialogInterface.OnClickListener {
    final CarscopeRealtimeActivityBase activity;

    ApplySettingListener( CarscopeRealtimeActivityBase base ) {
        activity = base;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        AppPreferences.getInstance().setProtocolType( activity.selectedChoice );
        // The protocol type is stored before disconnecting, so it is already saved when the
        // connection drops.
        ConnectionManager.getInstance().disconnect();
        activity.waitingForResult = false;
    }
}

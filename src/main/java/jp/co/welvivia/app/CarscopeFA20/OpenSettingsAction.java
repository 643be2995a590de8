/*
 * Event action that opens the CarscopeSetting screen through an explicit intent on the application
 * context; no extras are passed and activity state is left unchanged.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.Intent;

import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSetting;

final class OpenSettingsAction implements EventListener {
    final CarscopeRealtimeActivityBase activity;

    OpenSettingsAction( CarscopeRealtimeActivityBase base ) {
        activity = base;
    }

    @Override
    public final void onEvent() {
        Intent intent = new Intent( activity.getApplicationContext(), CarscopeSetting.class );
        activity.startActivity( intent );
    }
}

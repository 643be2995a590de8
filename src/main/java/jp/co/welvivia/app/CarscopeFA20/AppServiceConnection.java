/*
 * Service connection held by the application object. Both callbacks are empty, so binding or
 * unbinding through it changes no state.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AppServiceConnection implements ServiceConnection {
    final CarscopeApplication application;

    AppServiceConnection(CarscopeApplication carscopeApplication) {
        this.application = carscopeApplication;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    public final void onServiceDisconnected(ComponentName componentName) {
    }
}

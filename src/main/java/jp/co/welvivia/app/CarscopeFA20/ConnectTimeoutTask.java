/*
 * Timer task that calls the connect dialog's onTimeout on the timer's background thread, not on
 * the UI thread.
 */
package jp.co.welvivia.app.CarscopeFA20;

import java.util.TimerTask;

final class ConnectTimeoutTask extends TimerTask {
    final CarscopeConnectDialog dialog;

    ConnectTimeoutTask(CarscopeConnectDialog carscopeConnectDialog) {
        this.dialog = carscopeConnectDialog;
    }

    public final void run() {
        this.dialog.onTimeout();
    }
}

/*
 * Re-enables the connect dialog's Button3 view. Because it touches a view, it must run on the UI
 * thread.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.widget.Button;

final class EnableButtonRunnable implements Runnable {
    final CarscopeConnectDialog dialog;

    EnableButtonRunnable(CarscopeConnectDialog carscopeConnectDialog) {
        this.dialog = carscopeConnectDialog;
    }

    public final void run() {
        ((Button) this.dialog.findViewById(R.id.Button3)).setEnabled(true);
    }
}

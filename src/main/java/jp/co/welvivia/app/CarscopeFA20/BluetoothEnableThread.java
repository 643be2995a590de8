/*
 * Turns the Bluetooth adapter on from a background thread. It polls until the adapter is enabled
 * and no longer turning on, or until ten seconds pass, then dismisses the progress dialog.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;

final class BluetoothEnableThread extends Thread {
    final CarscopeConnectDialog dialog;
    final ProgressDialog progressDialog;

    BluetoothEnableThread(CarscopeConnectDialog carscopeConnectDialog, ProgressDialog progressDialog2) {
        this.dialog = carscopeConnectDialog;
        this.progressDialog = progressDialog2;
    }

    public final void run() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        defaultAdapter.enable();
        long currentTimeMillis = System.currentTimeMillis();
        // Wait up to 10 seconds for the adapter to finish turning on.
        while (true) {
            if (defaultAdapter.isEnabled()) {
                // 11 is BluetoothAdapter.STATE_TURNING_ON, so an enabled adapter that has left
                // that state ends the wait.
                if (defaultAdapter.getState() != 11) {
                    break;
                }
            }
            if (System.currentTimeMillis() - currentTimeMillis > 10000) {
                break;
            }
        }
        // This line is reached on success and on timeout alike, so whatever reacts to the
        // dismissal must check isEnabled again.
        this.progressDialog.dismiss();
    }
}

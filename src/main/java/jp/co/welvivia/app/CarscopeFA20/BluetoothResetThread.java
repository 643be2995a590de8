/*
 * Resets Bluetooth on its own thread: it disables the default adapter and waits for it to be fully
 * off, then enables it and waits for it to be fully on, then dismisses the progress dialog the
 * caller passed in.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;

final class BluetoothResetThread extends Thread {
	final CarscopeConnectDialog connectDialog;
	final ProgressDialog progressDialog;
	
	BluetoothResetThread(CarscopeConnectDialog d, ProgressDialog dial) {
		super();
		connectDialog = d;
		progressDialog = dial;
	}
	
	@Override
    public final void run() {
        // Bluetooth リセット処理
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

        bt.disable();

        // Each wait is measured from this start time and gives up after 10000 ms, so the reset
        // carries on even if the adapter never reaches the expected state.
        long endTime = System.currentTimeMillis();
        while (bt.isEnabled() || (bt.getState() == BluetoothAdapter.STATE_TURNING_OFF)) {
            if ((System.currentTimeMillis() - endTime) > 10000) {
                break;
            }
        }

        bt.enable();

        endTime = System.currentTimeMillis();
        while (!bt.isEnabled() || (bt.getState() == BluetoothAdapter.STATE_TURNING_ON)) {
            if ((System.currentTimeMillis() - endTime) > 10000) {
                break;
            }
        }

        progressDialog.dismiss();
    }
}

/*
 * Reacts when the Bluetooth progress dialog closes by checking whether the adapter is on. If it is
 * on, the connect dialog ends at once with result 4096. Otherwise a non-cancelable error alert
 * appears, and its yes button ends the dialog with that same result.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

final class BluetoothDismissListener implements DialogInterface.OnDismissListener {
    final CarscopeConnectDialog dialog;

    BluetoothDismissListener(CarscopeConnectDialog carscopeConnectDialog) {
        this.dialog = carscopeConnectDialog;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            this.dialog.setResult(4096);
            this.dialog.finish();
            return;
        }
        new AlertDialog.Builder(this.dialog).setMessage(this.dialog.getResources().getString(R.string.BLUETOOTH_ENABLE_ERROR)).setCancelable(false).setPositiveButton(this.dialog.getResources().getString(android.R.string.yes), new BluetoothErrorOkListener(this)).show();
    }
}

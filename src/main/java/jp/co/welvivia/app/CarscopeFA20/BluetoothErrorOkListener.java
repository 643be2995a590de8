/*
 * OK handler for the alert shown when Bluetooth stays off. It ends the connect dialog with result
 * 4096, the same result a successful enable returns.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class BluetoothErrorOkListener implements DialogInterface.OnClickListener {
    final BluetoothDismissListener parent;

    BluetoothErrorOkListener(BluetoothDismissListener bluetoothDismissListener) {
        this.parent = bluetoothDismissListener;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.parent.dialog.setResult(4096);
        this.parent.dialog.finish();
    }
}

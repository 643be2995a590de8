/*
 * Click handler on the device list that shows an alert with the Bluetooth pairing instructions.
 * Its OK button gets a BluetoothSettingsClickListener built from this listener, which reaches back
 * through the dialog field to open the Bluetooth settings.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.view.View;

final class PairingInfoClickListener implements View.OnClickListener {
    final CarscopeDeviceListDialog dialog;

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.dialog);
        builder.setMessage(R.string.BT_PAIRING_INFORMATION);
        builder.setPositiveButton(this.dialog.getResources().getString(android.R.string.ok), new BluetoothSettingsClickListener(this));
        builder.show();
    }

    PairingInfoClickListener(CarscopeDeviceListDialog carscopeDeviceListDialog) {
        this.dialog = carscopeDeviceListDialog;
    }
}

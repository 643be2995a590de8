/*
 * Positive-button handler for the pairing-information alert. It opens the system Bluetooth
 * settings screen, and it starts that screen from the device-list activity held by the owning
 * PairingInfoClickListener.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;
import android.content.Intent;

final class BluetoothSettingsClickListener implements DialogInterface.OnClickListener {
    final PairingInfoClickListener parent;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.BLUETOOTH_SETTINGS");
        this.parent.dialog.startActivity(intent);
    }

    BluetoothSettingsClickListener(PairingInfoClickListener pairingInfoClickListener) {
        this.parent = pairingInfoClickListener;
    }
}

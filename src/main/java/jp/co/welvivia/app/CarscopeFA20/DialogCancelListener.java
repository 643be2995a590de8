/*
 * Button handler for the device-list dialog. It cancels the DialogInterface it was clicked in;
 * inside onClick that parameter shadows the stored activity field.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final CarscopeDeviceListDialog dialog;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    DialogCancelListener(CarscopeDeviceListDialog carscopeDeviceListDialog) {
        this.dialog = carscopeDeviceListDialog;
    }
}

/*
 * Click handler for the connect dialog that cancels the dialog it is attached to. This fires that
 * dialog's cancel listener if one is set.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final CarscopeConnectDialog dialog;

    CancelClickListener(CarscopeConnectDialog carscopeConnectDialog) {
        this.dialog = carscopeConnectDialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

/*
 * Click handler for the start-check dialog that cancels the dialog it is attached to. This fires
 * that dialog's cancel listener if one is set.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnClickListener {
    final CarscopeStartCheckDialog dialog;

    DialogCancelListener2(CarscopeStartCheckDialog carscopeStartCheckDialog) {
        this.dialog = carscopeStartCheckDialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

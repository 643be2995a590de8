/*
 * Exit handler for the start-check dialog. It sets result 4097, turns promotion mode off in the
 * shared preferences, then finishes the dialog activity.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class DialogExitListener implements DialogInterface.OnClickListener {
    final CarscopeStartCheckDialog dialog;

    DialogExitListener(CarscopeStartCheckDialog carscopeStartCheckDialog) {
        this.dialog = carscopeStartCheckDialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.setResult(4097);
        AppPreferences.getInstance().setPromotionMode(false);
        this.dialog.finish();
    }
}

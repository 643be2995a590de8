/*
 * Exit handler for the connect dialog. It sets result 4097, turns promotion mode off in the shared
 * preferences, then finishes the dialog activity.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final CarscopeConnectDialog dialog;

    ExitClickListener(CarscopeConnectDialog carscopeConnectDialog) {
        this.dialog = carscopeConnectDialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.setResult(4097);
        AppPreferences.getInstance().setPromotionMode(false);
        this.dialog.finish();
    }
}

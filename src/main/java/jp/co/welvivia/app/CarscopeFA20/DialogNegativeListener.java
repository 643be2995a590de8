package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {
    final CarscopeDeviceListDialog dialog;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Result 4097 is returned and auto-connect is turned off before the list closes.
        this.dialog.setResult(4097);
        jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences.getInstance().setAutoConnect(false);
        this.dialog.finish();
    }

    DialogNegativeListener(CarscopeDeviceListDialog carscopeDeviceListDialog) {
        this.dialog = carscopeDeviceListDialog;
    }
}

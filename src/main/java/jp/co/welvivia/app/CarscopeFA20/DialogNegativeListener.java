package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {
    final CarscopeDeviceListDialog dialog;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Result 4097 is returned and promotion mode is turned off before the list closes.
        this.dialog.setResult(4097);
        jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences.getInstance().setPromotionMode(false);
        this.dialog.finish();
    }

    DialogNegativeListener(CarscopeDeviceListDialog carscopeDeviceListDialog) {
        this.dialog = carscopeDeviceListDialog;
    }
}

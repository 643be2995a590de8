/*
 * When run, it closes the device list with result 4097 if more than 300000 ms (five minutes) have
 * passed since the dialog's lastKeyTime. Otherwise it does nothing.
 */
package jp.co.welvivia.app.CarscopeFA20;

import java.util.TimerTask;

final class DeviceListTimeoutTask extends TimerTask {
    final CarscopeDeviceListDialog dialog;

    @Override
    public final void run() {
        if (System.currentTimeMillis() - this.dialog.lastKeyTime > 300000L) {
            this.dialog.setResult(4097);
            this.dialog.finish();
        }
    }

    DeviceListTimeoutTask(CarscopeDeviceListDialog carscopeDeviceListDialog) {
        this.dialog = carscopeDeviceListDialog;
    }
}

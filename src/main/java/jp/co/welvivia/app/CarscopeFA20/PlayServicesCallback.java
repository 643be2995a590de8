/*
 * Implements com.google.android.gms.a.b for the start check. a() starts the permission check. b()
 * fetches an error code for the start check and, when the code is non-zero, shows the dialog built
 * from that code, made non-cancelable.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.Dialog;

final class PlayServicesCallback implements com.google.android.gms.a.b {
    final CarscopeStartCheck startCheck;

    PlayServicesCallback(CarscopeStartCheck carscopeStartCheck) {
        this.startCheck = carscopeStartCheck;
    }

    public final void a() {
        this.startCheck.checkPermissions(this.startCheck.permissionListener);
    }

    public final void b() {
        int errorCode = com.google.android.gms.common.b.a().a(this.startCheck);
        if (errorCode != 0) {
            Dialog dialog = com.google.android.gms.common.b.a(this.startCheck, errorCode);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}

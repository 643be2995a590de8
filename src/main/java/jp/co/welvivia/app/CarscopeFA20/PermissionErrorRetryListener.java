/*
 * Positive button of the permission-error dialog. With openSettings set, it opens this app's
 * details screen in system settings and returns without re-checking. Otherwise it runs the start
 * check's permission check again, using the stored permissionListener.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PermissionErrorRetryListener implements DialogInterface.OnClickListener {
    final boolean openSettings;

    final PermissionCheckCallback parent;

    PermissionErrorRetryListener(PermissionCheckCallback permissionCheckCallback, boolean z) {
        this.parent = permissionCheckCallback;
        this.openSettings = z;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.openSettings) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package URI carries this app's package name, so settings opens this app's own
            // details page.
            intent.setData(Uri.fromParts("package", this.parent.startCheck.getPackageName(), null));
            this.parent.startCheck.startActivity(intent);
            return;
        }
        this.parent.startCheck.checkPermissions(this.parent.startCheck.permissionListener);
    }
}

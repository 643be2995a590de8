/*
 * End button of the permission-error dialog. It finishes the start-check activity, so this path
 * leads to no main activity.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class PermissionErrorEndListener implements DialogInterface.OnClickListener {
    final PermissionCheckCallback parent;

    PermissionErrorEndListener(PermissionCheckCallback permissionCheckCallback) {
        this.parent = permissionCheckCallback;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.parent.startCheck.finish();
    }
}

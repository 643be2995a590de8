/*
 * Dialog button handler that, on any button, tells the activity's permission callback that
 * permissions were denied, passing true.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class ActivityEnableListener implements DialogInterface.OnClickListener {
    final CarscopeActivityBase activity;

    ActivityEnableListener(CarscopeActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.permissionCallback.onPermissionsDenied(true);
    }
}

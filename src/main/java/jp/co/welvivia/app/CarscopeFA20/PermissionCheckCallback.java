/*
 * Receives the outcome of CarscopeStartCheck's permission check. On grant it launches the main
 * activity. On denial it shows a non-cancelable error dialog: its positive button opens app
 * settings or retries the check, and its negative button ends the start check.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;

final class PermissionCheckCallback implements PermissionListener {
    final CarscopeStartCheck startCheck;

    PermissionCheckCallback(CarscopeStartCheck carscopeStartCheck) {
        this.startCheck = carscopeStartCheck;
    }

    @Override
    public final void onPermissionsGranted() {
        // Within this callback, a grant is the path that moves startup on to the main activity.
        CarscopeStartCheck.launchMainActivity(this.startCheck);
    }

    @Override
    public final void onPermissionsDenied(boolean openSettings) {
        // openSettings picks the positive button: open the settings screen, or retry. The dialog is not
        // cancelable, so one of its buttons must be chosen.
        new AlertDialog.Builder(this.startCheck).setTitle(this.startCheck.getResources().getString(R.string.PERMISSION_REQ_ERROR_TITLE)).setMessage(this.startCheck.getResources().getString(R.string.PERMISSION_REQ_ERROR_MSG1)).setCancelable(false).setPositiveButton(openSettings ? this.startCheck.getResources().getString(R.string.PERMISSION_REQ_ERROR_BUTTON_TO_SETTING) : this.startCheck.getResources().getString(R.string.PERMISSION_REQ_ERROR_BUTTON_RETRY), new PermissionErrorRetryListener(this, openSettings)).setNegativeButton(this.startCheck.getResources().getString(R.string.PERMISSION_REQ_ERROR_BUTTON_END), new PermissionErrorEndListener(this)).create().show();
    }
}

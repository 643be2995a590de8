/*
 * Re-issues the permission request for the activity's pending permissions whenever the
 * confirmation dialog is clicked, whichever button was pressed.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * 許可要求確認ダイアログからのリスナークラスです.
 */
final class ActivityBaseConfirmListener implements DialogInterface.OnClickListener {
    final CarscopeActivityBase activity;

    ActivityBaseConfirmListener(CarscopeActivityBase parent) {
        this.activity = parent;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reads pendingPermissions at click time, so changes the activity makes after this
        // listener is built are used.
        CarscopeActivityBase.requestPermissions(this.activity, this.activity.pendingPermissions);
    }

}

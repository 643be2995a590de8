/*
 * Clears the paused flag when the first meter-settings dialog is cancelled with back or an outside
 * touch, so the screen resumes without any row having been chosen.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * このリスナーイベントはメーターオプションのダイアログがキャンセルされたときに呼び出されます.
 */
final class MeterOptionsCancelListener implements DialogInterface.OnCancelListener {
    final MeterOptionsAction parent;

    MeterOptionsCancelListener(MeterOptionsAction dad) {
        this.parent = dad;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.DialogInterface.OnCancelListener#onCancel(android.content
     * .DialogInterface)
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.parent.custom.paused = false;
    }

}

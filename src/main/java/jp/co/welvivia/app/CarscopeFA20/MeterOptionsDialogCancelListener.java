/*
 * Clears the paused flag when the meter-style dialog is dismissed with back or an outside touch,
 * leaving the stored style untouched, as the Cancel button does.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * メーター構成タイプダイアログが途中で終わったときに呼ばれます.
 */
final class MeterOptionsDialogCancelListener implements DialogInterface.OnCancelListener {
    final MeterOptionsClickListener parent;

    MeterOptionsDialogCancelListener(MeterOptionsClickListener dad) {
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
        this.parent.parent.custom.paused = false;
    }

}

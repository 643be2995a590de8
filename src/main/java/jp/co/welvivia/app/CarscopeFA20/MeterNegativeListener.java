/*
 * Handles Cancel on the meter-style dialog by clearing the paused flag only, so the stored
 * preference stays as it was and selectedMeterStyle keeps the last tapped row.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * メーター設定タイプの設定をしなかったときのリスナークラスです.
 */
final class MeterNegativeListener implements DialogInterface.OnClickListener {
    final MeterOptionsClickListener parent;

    MeterNegativeListener(MeterOptionsClickListener dad) {
        this.parent = dad;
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
        this.parent.parent.custom.paused = false;
    }

}

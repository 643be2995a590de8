/*
 * Clears the paused flag when the gauge-slot list is dismissed with back or an outside touch, so
 * no slot is passed to selectSlot.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * メーターのスロット設定リスナーイベントがキャンセルされたときに呼ばれます.
 */
final class MeterSlotCancelListener implements DialogInterface.OnCancelListener {
    final MeterOptionsClickListener parent;

    MeterSlotCancelListener(MeterOptionsClickListener dad) {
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

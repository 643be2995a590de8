/*
 * Passes the tapped slot row, 0 to 3 and matching gauges indexes, to CarscopeCustom.selectSlot;
 * unlike the cancel listeners, it leaves the paused flag as it is.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * メーター・スロットのアイテム選択時のリスナークラスです.
 */
final class MeterSlotItemListener implements DialogInterface.OnClickListener {
    final MeterOptionsClickListener parent;

    MeterSlotItemListener(MeterOptionsClickListener dad) {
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
        this.parent.parent.custom.selectSlot(which);
    }

}

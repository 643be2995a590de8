/*
 * Records the row tapped in a dialog into the owning CarscopeCustom's selectedIndex;
 * MeterSlotSelectListener later reads that field to pick the chosen gauge view from its list.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * ダイアログで選択させたビューを保存しておくためのリスナークラスです.
 */
final class CustomSelectedIndexListener implements DialogInterface.OnClickListener {
    final CarscopeCustom owner;

    CustomSelectedIndexListener(CarscopeCustom parent) {
        this.owner = parent;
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
        this.owner.selectedIndex = which;
    }

}

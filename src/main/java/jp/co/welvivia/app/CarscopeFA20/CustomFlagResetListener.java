/*
 * Dialog button listener that clears the owning CarscopeCustom's paused flag, which the meter
 * dialogs set while shown; the pressed button index is ignored.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * ダイアログから復帰したあとダイアログ表示フラグを下ろすためのリスナークラスです.
 */
final class CustomFlagResetListener implements DialogInterface.OnClickListener {
    final CarscopeCustom owner;

    CustomFlagResetListener(CarscopeCustom parent) {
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
        this.owner.paused = false;
    }

}

/*
 * When the digital item menu is cancelled, clears the paused flag on the integration screen that
 * DrawerMenuAction set.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class DigitalMenuCancelListener implements DialogInterface.OnCancelListener {
    final DrawerMenuListener owner;

    DigitalMenuCancelListener(DrawerMenuListener menuListener) {
        this.owner = menuListener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.owner.integration.paused = false;
    }
}

/*
 * Clears the integration screen's paused flag when the drawer menu is cancelled, undoing what
 * DrawerMenuAction set when it opened.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class DrawerMenuCancelListener implements DialogInterface.OnCancelListener {
    final DrawerMenuAction owner;

    DrawerMenuCancelListener(DrawerMenuAction activity) {
        this.owner = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.integration.paused = false;
    }
}

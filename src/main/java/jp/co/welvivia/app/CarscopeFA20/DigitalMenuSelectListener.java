/*
 * Passes the tapped row of the digital menu, whose rows list slots[0] to slots[4], to
 * showDigitalItemDialog on the integration screen.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class DigitalMenuSelectListener implements DialogInterface.OnClickListener {
    final DrawerMenuListener owner;

    DigitalMenuSelectListener(DrawerMenuListener menuListener) {
        this.owner = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.owner.integration.showDigitalItemDialog(which);
    }
}

/*
 * Passes the tapped row of the gauge menu, whose rows list slot1 to slot4, to showGaugeItemDialog
 * on the integration screen.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class GaugeMenuSelectListener implements DialogInterface.OnClickListener {
    final DrawerMenuListener owner;

    GaugeMenuSelectListener(DrawerMenuListener menuListener) {
        this.owner = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.owner.integration.showGaugeItemDialog(which);
    }
}

/*
 * Handles the drawer choice from DrawerMenuAction by opening a second untitled menu. Row 0 lists
 * the titles of slot1 to slot4 for gauges, and row 1 lists slots[0] to slots[4] for digital items.
 * The nested select listeners pass the tapped row to the integration screen, and the cancel
 * listeners clear its paused flag.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DrawerMenuListener implements DialogInterface.OnClickListener {
    final DrawerMenuAction owner;

    DrawerMenuListener(DrawerMenuAction activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            CharSequence[] l = {
                    this.owner.integration.slot1.getTitle(),
                    this.owner.integration.slot2.getTitle(),
                    this.owner.integration.slot3.getTitle(),
                    this.owner.integration.slot4.getTitle()};
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.integration);
            builder.setTitle("")
                    .setItems(l, new GaugeMenuSelectListener(this))
                    .setOnCancelListener(new GaugeMenuCancelListener(this))
                    .show();
        } else if (which == 1) {
            // The digital menu reads five entries, so slots must hold at least five elements.
            CharSequence[] l2 = {
                    this.owner.integration.slots[0].getTitle(),
                    this.owner.integration.slots[1].getTitle(),
                    this.owner.integration.slots[2].getTitle(),
                    this.owner.integration.slots[3].getTitle(),
                    this.owner.integration.slots[4].getTitle()};
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this.owner.integration);
            builder2.setTitle("")
                    .setItems(l2, new DigitalMenuSelectListener(this))
                    .setOnCancelListener(new DigitalMenuCancelListener(this))
                    .show();
        }
    }
}

/*
 * Passes the tapped row of the slot menu from GraphMenuItemListener to showGraphChooser on the
 * graph screen.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class GraphSourceSelectListener implements DialogInterface.OnClickListener {
    final GraphMenuItemListener owner;

    GraphSourceSelectListener(GraphMenuItemListener activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.graph.showGraphChooser(which);
    }
}

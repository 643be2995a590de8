/*
 * Clears the graph screen's paused flag when the slot menu from GraphMenuItemListener is
 * cancelled.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class GraphSourceCancelListener implements DialogInterface.OnCancelListener {
    final GraphMenuItemListener owner;

    GraphSourceCancelListener(GraphMenuItemListener activity) {
        this.owner = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.graph.paused = false;
    }
}

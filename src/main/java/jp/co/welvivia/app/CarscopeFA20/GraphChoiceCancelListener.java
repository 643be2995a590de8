/*
 * Dialog button handler that clears the graph screen's paused flag on any button press, without
 * saving a choice.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class GraphChoiceCancelListener implements DialogInterface.OnClickListener {
    final CarscopeGraph graph;

    GraphChoiceCancelListener(CarscopeGraph activity) {
        this.graph = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.graph.paused = false;
    }
}

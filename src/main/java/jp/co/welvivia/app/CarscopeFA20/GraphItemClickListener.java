/*
 * Dialog item handler that opens the graph chooser for the tapped row, using the row index as the
 * slot.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class GraphItemClickListener implements DialogInterface.OnClickListener {
    final CarscopeGraph graph;

    GraphItemClickListener(CarscopeGraph activity) {
        this.graph = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.graph.showGraphChooser(which);
    }
}

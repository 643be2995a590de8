package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * Records the tapped row in dialogChoice. Nothing is saved until the confirm listener runs.
 */
final class GraphChoiceListener implements DialogInterface.OnClickListener {
    final CarscopeGraph graph;

    GraphChoiceListener(CarscopeGraph activity) {
        this.graph = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.graph.dialogChoice = which;
    }
}

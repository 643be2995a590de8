/*
 * Clears the graph screen's paused flag when its dialog is cancelled by back or an outside tap.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class GraphDialogCancelListener implements DialogInterface.OnCancelListener {
    final CarscopeGraph graph;

    GraphDialogCancelListener(CarscopeGraph activity) {
        this.graph = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.graph.paused = false;
    }
}

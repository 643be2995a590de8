/*
 * On the event, shows the graph screen's slot titles in an untitled menu and sets paused, but only
 * when graphSlots has a non-null first entry. A tap goes to showGraphChooser, and a cancel clears
 * paused.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;

final class GraphMenuItemListener implements EventListener {
    final CarscopeGraph graph;

    GraphMenuItemListener(CarscopeGraph activity) {
        this.graph = activity;
    }

    @Override
    public final void onEvent() {
        if (this.graph.graphSlots == null ||this.graph.graphSlots.length <= 0) {
            return;
        }
        if (this.graph.graphSlots[0] != null) {
            this.graph.getResources();
            CharSequence[] l = this.graph.slotTitles();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.graph);
            builder.setTitle("").setItems(l, new GraphSourceSelectListener(this))
                    .setOnCancelListener(new GraphSourceCancelListener(this)).show();
            this.graph.paused = true;
        }
    }
}

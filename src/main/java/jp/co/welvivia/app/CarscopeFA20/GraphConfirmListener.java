package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/**
 * Confirms a sensor for slot index. The sensor comes from list at graph.dialogChoice, which
 * GraphChoiceListener updates on every tap.
 */
final class GraphConfirmListener implements DialogInterface.OnClickListener {
    final CarscopeGraph graph;
    final List list;
    final int index;

    GraphConfirmListener(CarscopeGraph graph, List list, int index) {
        this.graph = graph;
        this.list = list;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int sensorType = ((GaugeView) this.list.get(this.graph.dialogChoice)).getSensorType();

        for (int i = 0; i < this.graph.graphSlots.length; i++) {
            if (i != this.index) {
                // Avoid duplicate slot selection.
                // If the selected is already set, reset with previously selected.
                if (this.graph.graphSlots[i].getSensorType() == sensorType) {
                    // The other slot takes this slot's old sensor, so the two slots swap. The break
                    // means at most one other slot is rewritten.
                    this.graph.saveGraphSelection(i, this.graph.graphSlots[this.index].getSensorType());
                    break;
                }
            }
        }
        // This is saved after the swap, then data restarts with the new layout.
        this.graph.saveGraphSelection(this.index, sensorType);
        this.graph.startData();
        this.graph.paused = false;
    }
}

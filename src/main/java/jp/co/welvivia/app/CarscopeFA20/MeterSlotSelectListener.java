/*
 * Assigns the gauge type chosen in a dialog to one meter slot, first changing any other slot that
 * already shows that type, then redraws the meters and clears the paused flag.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/**
 * 選択したデータをメータースロットに割り当てるためのリスナークラスです.
 */
final class MeterSlotSelectListener implements DialogInterface.OnClickListener {
    final CarscopeCustom custom;
    final List viewList;
    final int index;

    MeterSlotSelectListener(CarscopeCustom parent, List list, int targetIndex) {
        this.custom = parent;
        this.viewList = list;
        this.index = targetIndex;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses custom.selectedIndex, the field CustomSelectedIndexListener writes, rather than
        // which; viewList must hold GaugeView objects.
        GaugeView selected = (GaugeView) this.viewList.get(this.custom.selectedIndex);

        // 同じデータを表示している他のスロットと入れ替える
        for (int i = 0; i < this.custom.gauges.length; i++) {
            // Only the first other slot with the same type is changed before the loop stops; for
            // example, giving slot 0 the type slot 2 shows sets slot 2 to custom.swapSensorType
            // and slot 0 to the chosen type.
            if (i != this.index) {
                if (this.custom.gauges[i].getSensorType() == selected.getSensorType()) {
                    this.custom.setSensorType(i, this.custom.swapSensorType);
                    break;
                }
            }
        }

        this.custom.setSensorType(this.index, selected.getSensorType());

        this.custom.updateMeters();
        this.custom.paused = false;
    }

}

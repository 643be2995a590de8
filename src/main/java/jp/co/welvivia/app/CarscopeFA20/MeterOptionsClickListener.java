/*
 * Handles the row picked in the first meter-settings dialog by opening a second dialog. Row 0
 * opens a single-choice list of meter styles, pre-checked with the stored style, whose row taps,
 * OK, Cancel and back are each handled by their own listener. Any other row opens a list of four
 * gauge slot titles, and the tapped slot goes to selectSlot. The paused flag set by
 * MeterOptionsAction stays set here and is cleared by those later listeners.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * メーター設定構成のクリックイベントのリスナークラスです.
 */
final class MeterOptionsClickListener implements DialogInterface.OnClickListener {
    final MeterOptionsAction parent;

    MeterOptionsClickListener(MeterOptionsAction dad) {
        this.parent = dad;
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
        // Any non-zero row, not only 1, takes the data branch.
        if (which == 0) {
            // タイプ
            List<String> typeList = new ArrayList<>();
            // List position is the style number, because the tapped row index is stored as the
            // meter style; reordering or inserting entries changes which style each saved value
            // means.
            typeList.add(this.parent.custom.getResources().getString(R.string.SMART_METER));
            typeList.add(this.parent.custom.getResources().getString(R.string.DB_RS_WHITE));
            typeList.add(this.parent.custom.getResources().getString(R.string.DB_RS_BLACK));
            typeList.add(this.parent.custom.getResources().getString(R.string.DB_CHRONO_WHITE));
            typeList.add(this.parent.custom.getResources().getString(R.string.DB_CHRONO_BLACK));
            typeList.add(this.parent.custom.getResources().getString(R.string.DIRECT_BRIGHT_WHITE));
            typeList.add(this.parent.custom.getResources().getString(R.string.DIRECT_BRIGHT_BLACK));

            // Seeded from preferences so that pressing OK without tapping a row saves the current
            // style unchanged.
            this.parent.custom.selectedMeterStyle = AppPreferences.getInstance().getMeterStyle();
            new AlertDialog.Builder(this.parent.custom).setTitle("").setSingleChoiceItems(typeList.toArray(new CharSequence[0]), this.parent.custom.selectedMeterStyle,
                    new MeterTypeChoiceListener(this)).setPositiveButton(
                    this.parent.custom.getResources().getString(android.R.string.ok),
                    new MeterTypeSaveListener(this)).setNegativeButton(
                    this.parent.custom.getResources().getString(android.R.string.cancel), new MeterNegativeListener(this))
                    .setOnCancelListener(new MeterOptionsDialogCancelListener(this)).show();

        } else {
            // データ
            CharSequence[] strings = new CharSequence[4];
            // Assumes gauges holds at least four views; slot rows 0 to 3 map directly to gauges
            // indexes.
            strings[0] = this.parent.custom.gauges[0].getTitle();
            strings[1] = this.parent.custom.gauges[1].getTitle();
            strings[2] = this.parent.custom.gauges[2].getTitle();
            strings[3] = this.parent.custom.gauges[3].getTitle();

            new AlertDialog.Builder(this.parent.custom).setTitle("").setItems(strings, new MeterSlotItemListener(this))
                    .setOnCancelListener(new MeterSlotCancelListener(this)).show();
        }
    }

}

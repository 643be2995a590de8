/*
 * Records the style row tapped in the single-choice dialog into selectedMeterStyle; nothing is
 * saved until OK runs MeterTypeSaveListener, and the dialog stays open after a tap.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * メーターが選択されたときのリスナークラスです.
 */
final class MeterTypeChoiceListener implements DialogInterface.OnClickListener {
    final MeterOptionsClickListener parent;

    MeterTypeChoiceListener(MeterOptionsClickListener dad) {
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
        this.parent.parent.custom.selectedMeterStyle = which;
    }

}

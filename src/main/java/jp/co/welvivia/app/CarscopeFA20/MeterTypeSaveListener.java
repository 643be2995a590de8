/*
 * On OK in the meter-style dialog, writes selectedMeterStyle to preferences, redraws the meters
 * and clears the paused flag. If no row was tapped, the value seeded from preferences is written
 * back unchanged.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * メーター設定種類を保存するためのリスナークラスです.
 */
final class MeterTypeSaveListener implements DialogInterface.OnClickListener {
    final MeterOptionsClickListener parent;

    MeterTypeSaveListener(MeterOptionsClickListener dad) {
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
        AppPreferences pref = AppPreferences.getInstance();
        pref.setMeterStyle(this.parent.parent.custom.selectedMeterStyle);

        this.parent.parent.custom.updateMeters();
        this.parent.parent.custom.paused = false;
    }

}

/*
 * Opens the first meter-settings dialog, with design at row 0 and data at row 1, and marks the
 * CarscopeCustom screen as paused while the dialog chain runs. Cancelling clears the flag, while
 * picking a row hands control to MeterOptionsClickListener.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.res.Resources;

/**
 * メーター設定の項目選択ダイアログを表示するアクションです.
 */
final class MeterOptionsAction implements EventListener {
    final CarscopeCustom custom;

    MeterOptionsAction(CarscopeCustom parent) {
        this.custom = parent;
    }

    /*
     * (non-Javadoc)
     *
     * @see jp.co.welvivia.app.CarscopeFA20.EventListener#onEvent()
     */
    @Override
    public final void onEvent() {
        Resources res = this.custom.getResources();

        String[] strings = new String[2];
        strings[0] = res.getString(R.string.METER_DESIGN);
        strings[1] = res.getString(R.string.METER_DATA);

        new AlertDialog.Builder(this.custom).setTitle("").setItems(strings,
                new MeterOptionsClickListener(this)).setOnCancelListener(new MeterOptionsCancelListener(this))
                .show();

        // Set after show(), which does not block; picking a row leaves the flag set until a later
        // dialog's listener clears it.
        this.custom.paused = true;
    }

}

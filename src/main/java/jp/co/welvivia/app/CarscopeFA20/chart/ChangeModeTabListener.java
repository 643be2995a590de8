/*
 * Tab handler for the change view: sets the dialog to change mode and redraws it, which also
 * clears any typed distance.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.view.View;

final class ChangeModeTabListener implements View.OnClickListener
{
    final CarscopePartsChangeDialog dialog;

    ChangeModeTabListener(CarscopePartsChangeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.changeMode = true;
        dialog.refreshDisplay();
    }
}

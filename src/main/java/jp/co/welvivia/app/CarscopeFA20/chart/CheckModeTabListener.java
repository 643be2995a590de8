/*
 * Tab handler for the check view: turns change mode off so the dialog redraws with pressure and
 * check date.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.view.View;

final class CheckModeTabListener implements View.OnClickListener
{
    final CarscopePartsChangeDialog dialog;

    CheckModeTabListener(CarscopePartsChangeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.changeMode = false;
        dialog.refreshDisplay();
    }
}

/*
 * Closes the parts dialog without writing any preferences when its cancel button is tapped;
 * refreshDisplay attaches it.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener
{
    final CarscopePartsChangeDialog dialog;

    CancelButtonListener(CarscopePartsChangeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        this.dialog.finish();
    }
}

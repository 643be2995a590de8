/*
 * Resets the peak samples held by the CarDataManager singleton and confirms with a long toast
 * built on the application context; the paused flag is not touched.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.widget.Toast;

import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

/**
 * ピークリセットアクションです.
 */
final class PeakResetAction implements EventListener {
    final CarscopeCustom custom;

    PeakResetAction(CarscopeCustom parent) {
        this.custom = parent;
    }

    /*
     * (non-Javadoc)
     *
     * @see jp.co.welvivia.app.CarscopeFA20.EventListener#onEvent()
     */
    @Override
    public final void onEvent() {
        CarDataManager.getInstance().resetPeakSample();

        Toast.makeText(this.custom.getApplicationContext(), this.custom.getResources().getText(R.string.PEAK_RESET_MESSAGE),
                Toast.LENGTH_LONG).show();
    }

}

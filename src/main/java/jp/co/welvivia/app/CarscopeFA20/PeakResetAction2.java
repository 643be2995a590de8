package jp.co.welvivia.app.CarscopeFA20;

import android.widget.Toast;

import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

/**
 * Resets the peak samples in CarDataManager, then confirms with a long toast using the
 * application context.
 */
final class PeakResetAction2 implements EventListener {
    final CarscopeIntegration integration;

    PeakResetAction2(CarscopeIntegration activity) {
        this.integration = activity;
    }

    @Override
    public final void onEvent() {
        CarDataManager.getInstance().resetPeakSample();
        Toast.makeText(
                this.integration.getApplicationContext(),
                this.integration.getResources().getText(R.string.PEAK_RESET_MESSAGE),
                Toast.LENGTH_LONG)
                .show();
    }
}

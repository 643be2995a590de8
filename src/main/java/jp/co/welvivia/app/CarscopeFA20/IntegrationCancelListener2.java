/*
 * Clears the integration screen's paused flag when its dialog is cancelled by back or an outside
 * tap.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class IntegrationCancelListener2 implements DialogInterface.OnCancelListener {
    final CarscopeIntegration integration;

    IntegrationCancelListener2(CarscopeIntegration activity) {
        this.integration = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.integration.paused = false;
    }
}

package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * Stores the tapped row index directly as the integration's dialogChoice.
 */
final class IntegrationIndexListener implements DialogInterface.OnClickListener {
    final CarscopeIntegration integration;

    IntegrationIndexListener(CarscopeIntegration activity) {
        this.integration = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.integration.dialogChoice = which;
    }
}

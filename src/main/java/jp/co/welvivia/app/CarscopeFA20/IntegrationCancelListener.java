/*
 * Clears the integration screen's paused flag when a dialog is cancelled. It changes no setting.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class IntegrationCancelListener implements DialogInterface.OnCancelListener
{
	final CarscopeIntegration integration;

	IntegrationCancelListener(CarscopeIntegration integration)
	{
		this.integration = integration;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface)
	{
		this.integration.paused = false;
	}
}

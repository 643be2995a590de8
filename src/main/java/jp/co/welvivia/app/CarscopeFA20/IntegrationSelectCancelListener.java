package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class IntegrationSelectCancelListener implements DialogInterface.OnCancelListener
{
	final CarscopeIntegration integration;

	IntegrationSelectCancelListener(CarscopeIntegration integration)
	{
		this.integration = integration;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface)
	{
		// Cancelling clears pickerOpen. dialogChoice keeps whichever item was clicked last.
		this.integration.paused = false;
	}
}
